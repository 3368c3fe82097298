/*
 * A selectable value of a product option, holding a key, label, price string and selected flag,
 * and writable to and readable from an Android Parcel. ProductOption toggles values through show
 * and hide, and SelectedVariant sums and lists the selected ones.
 */
package app.cart;

import app.jalvoro.model.ActionList;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.CrashLog;
import app.util.Utility;

import java.math.BigInteger;

public class OptionValue implements Parcelable, VariantItem, ActionList.Action {

    /**
     * Reads fields in exactly the order writeToParcel writes them: key, label, extra, available,
     * selected, price, quantity. Changing one side without the other corrupts every later field.
     */
    protected OptionValue(Parcel in) {
        key = in.readString();
        label = in.readString();
        extra = in.readString();
        available = in.readByte() != 0;
        selected = in.readByte() != 0;
        price = in.readString();
        quantity = in.readInt();
    }

    public static final Creator<OptionValue> CREATOR = new Creator<OptionValue>() {
        @Override
        public OptionValue createFromParcel(Parcel in) {
            return new OptionValue(in);
        }

        @Override
        public OptionValue[] newArray(int size) {
            return new OptionValue[size];
        }
    };

    public OptionValue(String key, String label) {
        this.key = key;
        this.label = label;
    }

    @Override
    public String getTitle() {
        return label;
    }

    String label;
    String extra;
    boolean available = true;
    boolean selected = false;
    String price = "";
    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    /**
     * Starts at -1, and only setQuantity or a parcel changes it.
     */
    private int quantity = -1;

    public OptionValue setPrice(String full) {
        price = full;
        return this;
    }

    public String getKey() {
        return key;
    }

    String key;

    /**
     * An empty price gives zero. A string BigInteger cannot parse is logged and also gives zero,
     * so summing callers get no exception from here.
     */
    public BigInteger getPrice() {
        if (price.equals("")) return BigInteger.valueOf(0);
        try {
            return new BigInteger(price);
        } catch (Exception e) {
            CrashLog.error("OptionValue", "error parsing price", e);
            return BigInteger.valueOf(0);
        }

    }

    public String getFormattedPrice() {
        return Utility.formatCentsString(price);
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * hide and show, from ActionList.Action, clear and set the selected flag.
     */
    @Override
    public void hide() {
        this.selected = false;
    }

    @Override
    public void show() {
        this.selected = true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Checks the raw string, so a price of "0" still counts as having a price.
     */
    public boolean hasPrice() {
        return !(price.equals(""));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(label);
        dest.writeString(extra);
        dest.writeByte((byte) (available ? 1 : 0));
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeString(price);
        dest.writeInt(quantity);
    }

    @Override
    public String getCode() {
        return "";
    }
}
