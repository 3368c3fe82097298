/*
 * Records one configured instance of a product. It holds options with their selections, a quantity
 * starting at 1, the product code and a random UUID identifier. The summary, id and price methods
 * all walk the options and then each option's OptionValues, looking only at selected ones. The
 * identifier is written to the Parcel, so a restored object keeps the same one, which
 * ProductItem.removeSelection matches on.
 */
package app.cart;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.CrashLog;
import app.util.Utility;

import java.math.BigInteger;
import java.util.LinkedList;
import java.util.List;

public class SelectedVariant implements Parcelable, Identifiable {
    List options = new LinkedList();
    int quantity = 1;
    String productCode;
    /**
     * Replaced by the stored value when the object is rebuilt from a Parcel.
     */
    String identifier = java.util.UUID.randomUUID().toString();

    public SelectedVariant() {

    }

    public SelectedVariant setProductCode(String code) {
        productCode = code;
        return this;
    }

    /**
     * Joins each option's selected names with ", ", skipping options with nothing selected.
     */
    public String getOptionsSummary() {
        String result = "";

        for (int i = 0; i < options.size(); i++) {
            ProductOption o = (ProductOption)options.get(i);
            String val = o.getSelectedNames();
            if (!val.equals("")) result += val + ", ";
        }

        return Utility.removeSuffix(result, ", ");
    }

    protected SelectedVariant(Parcel in) {
        options = in.createTypedArrayList(ProductOption.CREATOR);
        quantity = in.readInt();
        productCode = in.readString();
        identifier = in.readString();
    }

    /**
     * Returns the keys of all selected values across options, joined by "##" with the final
     * separator removed. Example: keys S and X give "S##X".
     */
    public String getSelectedIds() {
        String result = "";

        for (ProductOption o : (List<ProductOption>)options) {
            for (OptionValue v : (List<OptionValue>)o.getVariants()) {
                if (v.isSelected()) result += v.getKey() + "##";
            }
        }

        return Utility.removeSuffix(result, "##");
    }

    @Override
    public String getIdentifier() {
        return identifier;
    }



    public SelectedVariant addOption(ProductOption option) {
        this.options.add(option);
        return this;
    }

    /**
     * Becomes true once any value in any option is selected, though the loop still visits every
     * value.
     */
    public boolean hasSelection() {
        boolean flag = false;

        for (ProductOption o : (List<ProductOption>)options) {
            for (OptionValue v : (List<OptionValue>)o.getVariants()) {
                if (v.isSelected()) flag = true;
            }
        }

        return flag;
    }

    /**
     * Refuses to go below zero and logs instead.
     */
    public void decrementQuantity() {
        if (quantity == 0) {
            CrashLog.log("SelectedVariant", "500");
            return;
        }

        quantity--;
    }

    public List getOptions() {
        return options;
    }

    public void incrementQuantity() {
        quantity++;
    }

    /**
     * Sums the prices of selected values once, without applying quantity. Example: selected prices
     * "150" and "200" give 350, and an unparsable price adds zero.
     */
    public BigInteger getTotalPrice() {

        BigInteger result = BigInteger.valueOf(0);

        for (ProductOption o : (List<ProductOption>)options) {
            for (OptionValue v : (List<OptionValue>)o.getVariants()) {
                if (v.isSelected()) {
                    result = result.add(v.getPrice());
                }
            }
        }

        return result;
    }

    public String getProductCode() {
        return productCode;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getQuantityText() {
        return Integer.toString(quantity);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(options);
        dest.writeInt(quantity);
        dest.writeString(productCode);
        dest.writeString(identifier);
    }

    public static final Parcelable.Creator<SelectedVariant> CREATOR = new Parcelable.Creator<SelectedVariant>() {
        @Override
        public SelectedVariant createFromParcel(Parcel in) {
            return new SelectedVariant(in);
        }

        @Override
        public SelectedVariant[] newArray(int size) {
            return new SelectedVariant[size];
        }
    };
}
