/*
 * Plain ItemList backed by a caller-supplied list, used to carry items through a Parcel. Writing
 * needs every element to be Parcelable. Reading rebuilds every element with
 * ParcelableItem.CREATOR, so the round trip matches only for ParcelableItem elements.
 * ParcelableItem holds an item's strings with defaults, offers chained setters for a few of them
 * and serialises every field in one fixed order.
 */
package app.jalvoro.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ItemListParcel implements ItemList, Parcelable
{
    /**
     * Raw list whose elements are cast to Item in get. The constructor keeps the list passed in by
     * reference.
     */
    List items;

    protected ItemListParcel(Parcel in) {
        items = in.createTypedArrayList(ParcelableItem.CREATOR);
    }

    public ItemListParcel(List items) {
        this.items = items;
    }


    /**
     * Returns null for an index at or past the end instead of throwing. A negative index still
     * reaches List.get and throws.
     */
    @Override
    public Item get(int index) {
        if (index < items.size())
            return (Item)items.get(index);
        else
            return null;
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(items);
    }

    /**
     * Creator used to rebuild an ItemListParcel from a parcel that writeToParcel filled.
     */
    public static final Parcelable.Creator<ItemListParcel> CREATOR = new Parcelable.Creator<ItemListParcel>() {
        @Override
        public ItemListParcel createFromParcel(Parcel in) {
            return new ItemListParcel(in);
        }

        @Override
        public ItemListParcel[] newArray(int size) {
            return new ItemListParcel[size];
        }
    };

    public static class ParcelableItem implements Item, Parcelable {
        /**
         * Fields default to empty strings, unchecked and visible, with input type INPUT, text type
         * TEXT and size key S.
         */
        String labelText = "";
        String helpText = "";
        boolean checked = false;
        String code = "";
        String id = "";
        String value = "";
        String inputType = "INPUT";
        String textType = "TEXT";
        String caption = "";
        String sizeKey = "S";
        String description = "";
        String icon = "";
        String placeholder = "";
        String extra = "";
        String suffix = "";
        String detail = "";
        boolean visible = true;

        /**
         * detail starts equal to id, so getDetail returns the id until setDetail replaces it.
         */
        public ParcelableItem(String code, String value, String id) {
            this.code = code;
            this.value = value;
            this.id = id;
            this.detail = id;
        }

        /**
         * The setters return this so calls can be chained, for example new ParcelableItem(c, v,
         * id).setInputType(t).setSize(false).
         */
        public ParcelableItem setInputType(String type) {
            inputType = type;
            return this;
        }

        public ParcelableItem setTextType(String type) {
            textType = type;
            return this;
        }

        /**
         * true gives the size key S and false gives N. A null argument throws on unboxing.
         */
        public ParcelableItem setSize(Boolean type) {
            sizeKey = type ? "S" : "N";
            return this;
        }

        public ParcelableItem setDetail(String detail) {
            this.detail = detail;
            return this;
        }

        /**
         * Reads in exactly the order writeToParcel writes: the checked byte, the strings starting
         * with id, then the visible byte. Any change to one side must be made at the same position
         * on the other.
         */
        protected ParcelableItem(Parcel in) {
            checked = in.readByte() != 0;
            // id is stored twice; the second value wins
            id = in.readString();
            labelText = in.readString();
            helpText = in.readString();
            code = in.readString();
            id = in.readString();
            value = in.readString();
            inputType = in.readString();
            textType = in.readString();
            caption = in.readString();
            sizeKey = in.readString();
            description = in.readString();
            icon = in.readString();
            placeholder = in.readString();
            extra = in.readString();
            suffix = in.readString();
            detail = in.readString();
            // Any non-zero byte reads back as true.
            visible = in.readByte() != 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Fixed answers, whatever the item's fields: never multiline, never read-only, with an
         * empty hint and unit.
         */
        @Override
        public boolean isMultiline() {
            return false;
        }

        @Override
        public boolean isReadOnly() {
            return false;
        }

        @Override
        public String getHint() {
            return "";
        }

        @Override
        public String getSuffix() {
            return suffix;
        }

        @Override
        public String getPlaceholder() {
            return placeholder;
        }

        @Override
        public String getIcon() {
            return icon;
        }

        /**
         * Backed by the description field.
         */
        @Override
        public String getParam05() {
            return description;
        }

        @Override
        public String getDetail() {
            return detail;
        }

        @Override
        public String getCode() {
            return code;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getValue() {
            return value;
        }

        /**
         * Accepts any value, including null, and returns true.
         */
        @Override
        public boolean setValue(String value) {
            this.value = value;
            return true;
        }

        @Override
        public String getExtra() {
            return extra;
        }

        @Override
        public String getInputType() {
            return inputType;
        }

        @Override
        public String getTextType() {
            return textType;
        }

        @Override
        public String getCaption() {
            return caption;
        }

        @Override
        public String getUnit() {
            return "";
        }

        @Override
        public String getSize() {
            return sizeKey;
        }

        /**
         * Each boolean is written as one byte, 1 for true and 0 for false.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte) (checked ? 1 : 0));
            dest.writeString(id);
            dest.writeString(labelText);
            dest.writeString(helpText);
            dest.writeString(code);
            dest.writeString(id);
            dest.writeString(value);
            dest.writeString(inputType);
            dest.writeString(textType);
            dest.writeString(caption);
            dest.writeString(sizeKey);
            dest.writeString(description);
            dest.writeString(icon);
            dest.writeString(placeholder);
            dest.writeString(extra);
            dest.writeString(suffix);
            dest.writeString(detail);
            dest.writeByte((byte) (visible ? 1 : 0));
        }

        public static final Parcelable.Creator<ParcelableItem> CREATOR = new Parcelable.Creator<ParcelableItem>() {
            @Override
            public ParcelableItem createFromParcel(Parcel in) {
                return new ParcelableItem(in);
            }

            @Override
            public ParcelableItem[] newArray(int size) {
                return new ParcelableItem[size];
            }
        };
    }
}
