/*
 * Groups the values of one product option with its selection limits. minSelected and maxSelected
 * are -1 when unset, and they drive both isValid and the way select toggles values. The maximum
 * gives single choice when it is 1, free toggling when it is below 1, and capped multiple choice
 * above 1. Selection state lives on each OptionValue, so clone copies through a Parcel to give a
 * variant its own independent values.
 */
package app.cart;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.CrashLog;
import app.util.Utility;

import java.util.LinkedList;
import java.util.List;

public class ProductOption implements Parcelable, VariantItem {

    String code;
    List variants = new LinkedList();
    /**
     * -1 means no bound. setMin and setMax leave it there for empty or unparsable text.
     */
    int minSelected = -1;
    int maxSelected = -1;
    String title;
    String extra;

    @Override
    public String getTitle() {
        return title;
    }

    boolean active = false;

    public ProductOption() {

    }

    public ProductOption addVariant(OptionValue optionValue) {
        variants.add(optionValue);
        return this;
    }

    public ProductOption setTitle(String title) {
        this.title = title;
        return this;
    }

    public ProductOption setCode(String code) {
        this.code = code;
        return this;
    }

    /**
     * Empty text keeps the current bound. Text that Integer.parseInt rejects is logged and also
     * leaves the bound unchanged.
     */
    public ProductOption setMin(String min) {
        if (min.equals("")) return this;
        try {
            minSelected = Integer.parseInt(min);
        } catch (Exception e) {
            CrashLog.error("Option", "error parsing min", e);
        }
        return this;
    }

    public ProductOption setMax(String max) {
        if (max.equals("")) return this;
        try {
            maxSelected = Integer.parseInt(max);
        } catch (Exception e) {
            CrashLog.error("Option", "error parsing max", e);
        }
        return this;
    }


    /**
     * Writes this option to a fresh Parcel, rewinds to position 0 and reads it back. The copy
     * therefore holds new OptionValue objects, and selecting in it does not change this option's
     * values. The Parcel is recycled after reading.
     */
    @Override
    public ProductOption clone() {
        Parcel parcel = Parcel.obtain();
        writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ProductOption result = ProductOption.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return result;
    }

    protected ProductOption(Parcel in) {
        code = in.readString();
        variants = in.createTypedArrayList(OptionValue.CREATOR);
        minSelected = in.readInt();
        maxSelected = in.readInt();
        active = in.readByte() != 0;
        title = in.readString();
        extra = in.readString();
    }

    public static final Creator<ProductOption> CREATOR = new Creator<ProductOption>() {
        @Override
        public ProductOption createFromParcel(Parcel in) {
            return new ProductOption(in);
        }

        @Override
        public ProductOption[] newArray(int size) {
            return new ProductOption[size];
        }
    };

    public List getVariants() {
        return variants;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the titles of selected values joined with ", ", with the last separator removed.
     */
    public String getSelectedNames() {
        String names = "";

        for (int i = 0; i < variants.size(); i++) {
            OptionValue v = (OptionValue)variants.get(i);
            if (v.isSelected()) {
                names += v.getTitle() + ", ";
            }
        }

        return Utility.removeSuffix(names, ", ");
    }

    //////////// VALIDATION ///////////

    public boolean isValid() {
        // Counts the selected values and fails if the count is below a set minimum or above a set
        // maximum. Example: with min 1 and max 3, none selected is invalid, and two selected is
        // valid.
        boolean valid = true;

        int selected = 0;

        for (OptionValue o : (List<OptionValue>)variants) {
            if (o.isSelected()) selected++;
        }

        if (minSelected != -1 && selected < minSelected) {
            valid = false;
        }

        if (maxSelected != -1 && selected > maxSelected) {
            valid = false;
        }

        return valid;
    }

    /**
     * Matching is by key, not by identity. In radio mode (max 1) the matching value is toggled and
     * every other selected value is cleared; if the match was already selected, it is just cleared
     * and the loop stops. In checkbox mode (max below 1, including unset) only the matching value
     * is toggled.
     */
    public void select(OptionValue variant) {
        if (this.maxSelected == 1) { // radio button

            for (OptionValue occ : (List<OptionValue>)variants) {
                if (occ.key.equals(variant.key)) {
                    if (occ.isSelected()) {
                        occ.hide();
                        return;
                    }
                    else occ.show();
                } else{
                    if (occ.isSelected()) occ.hide();
                }
            }
        } else if (this.maxSelected < 1) { // checkbox

            for (OptionValue ch : (List<OptionValue>)variants) {
                if (ch.key.equals(variant.key)) {
                    if (ch.isSelected()) {
                        ch.hide();
                        return;
                    }
                    else ch.show();
                }
            }
        }

        // Counter mode counts the other selected values. A selected match is cleared, and an
        // unselected one is selected only while that count is below the maximum. Example: with max
        // 2 and two others selected, the clicked value stays unselected.
        if (this.maxSelected > 1) { // counter

            int index = -1;
            int selected = 0;

            for (int i = 0; i < variants.size(); i++) {
                OptionValue ch = (OptionValue)variants.get(i);
                if (ch.key.equals(variant.key)) {
                    if (ch.isSelected()) {
                        ch.hide();
                        return;
                    }
                    else index = i;
                } else {
                    if (ch.isSelected()) selected++;
                }
            }

            if (selected < this.maxSelected) {
                ((OptionValue)variants.get(index)).show();
            }

        }


    }

    //////////// DATA CLASS ///////////


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order must match the Parcel constructor: code, variants, min, max, active, title,
        // extra.
        dest.writeString(code);
        dest.writeTypedList(variants);
        dest.writeInt(minSelected);
        dest.writeInt(maxSelected);
        dest.writeByte((byte) (active ? 1 : 0));
        dest.writeString(title);
        dest.writeString(extra);
    }
}
