/*
 * Immutable holder of fifteen booking-form strings. It can travel between Android components as a
 * Parcelable and can be flattened into one delimited string by toFormString. The Parcel
 * constructor and writeToParcel must handle the fields in the same order, because a Parcel carries
 * values by position with no field names.
 */
package app.jalvoro.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BookingForm implements Parcelable {

    private final String bookingCode;
    private final String bookingTitle;
    private final String typeCode;
    private final String description;
    private final String subtitle;
    private final String icon;
    private final String offline;
    private final String param01;
    private final String param02;
    private final String param03;
    private final String param04;
    private final String param05;
    private final String param06;
    private final String param07;
    private final String param08;

    /**
     * Used by Android to rebuild instances: createFromParcel delegates to the Parcel constructor,
     * and newArray returns an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<BookingForm>
            CREATOR = new Parcelable.Creator() {
        @Override public BookingForm createFromParcel(Parcel in) {
            return new BookingForm(in);
        }

        @Override public BookingForm[] newArray(int size) {
            return new BookingForm[size];
        }
    };

    /**
     * Reads the strings in exactly the order writeToParcel writes them; reordering either side
     * alone shifts every later value into the wrong field.
     */
    protected BookingForm(Parcel in) {
        this.bookingCode = in.readString();
        this.bookingTitle = in.readString();
        this.typeCode = in.readString();
        this.description = in.readString();
        this.subtitle = in.readString();
        this.icon = in.readString();
        this.offline = in.readString();
        this.param01 = in.readString();
        this.param02 = in.readString();
        this.param03 = in.readString();
        this.param04 = in.readString();
        this.param05 = in.readString();
        this.param06 = in.readString();
        this.param07 = in.readString();
        this.param08 = in.readString();

    }

    public String getBookingCode() {
        return bookingCode;
    }

    public String getParam06() {
        return param06;
    }

    public String getParam04() {
        return param04;
    }

    public String getParam08() {
        return param08;
    }

    public String getOffline() {
        return offline;
    }

    public String getParam01() {
        return param01;
    }

    public String getDescription() {
        return description;
    }

    public String getParam07() {
        return param07;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public String getBookingTitle() {
        return bookingTitle;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Joins all fifteen fields with ";-;" and closes the record with ";_;", giving fourteen ";-;"
     * separators per record. Null fields appear as the text "null". For example, with bookingCode
     * "B1" and every other field "", the result starts "B1;-;;-;" and ends ";-;;_;".
     */
    public String toFormString() {
        return bookingCode + ";-;" + bookingTitle + ";-;"
                + typeCode + ";-;" + description + ";-;"
                + subtitle + ";-;" + icon + ";-;" + offline + ";-;"
                + param01 + ";-;" + param02 + ";-;"
                + param03 + ";-;" + param04 + ";-;"
                + param05 + ";-;" + param06 + ";-;"
                + param07 + ";-;" + param08 + ";_;";
    }

    public String getParam05() {
        return param05;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in declaration order, which is the sequence the Parcel constructor reads
     * back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bookingCode);
        dest.writeString(this.bookingTitle);
        dest.writeString(this.typeCode);
        dest.writeString(this.description);
        dest.writeString(this.subtitle);
        dest.writeString(this.icon);
        dest.writeString(this.offline);
        dest.writeString(this.param01);
        dest.writeString(this.param02);
        dest.writeString(this.param03);
        dest.writeString(this.param04);
        dest.writeString(this.param05);
        dest.writeString(this.param06);
        dest.writeString(this.param07);
        dest.writeString(this.param08);
    }

    public String getParam03() {
        return param03;
    }

    public String getParam02() {
        return param02;
    }

    /**
     * Stores each argument as given, nulls included. Assignment order does not matter here, since
     * each value goes to its own final field.
     */
    public BookingForm(String bookingCode, String bookingTitle, String typeCode, String description, String subtitle, String icon, String offline, String param01, String param02, String param03, String param04, String param05, String param06, String param07, String param08) {
        this.bookingCode = bookingCode;
        this.bookingTitle = bookingTitle;
        this.typeCode = typeCode;
        this.description = description;
        this.subtitle = subtitle;
        this.icon = icon;
        this.offline = offline;
        this.param02 = param02;
        this.param03 = param03;
        this.param04 = param04;
        this.param05 = param05;
        this.param06 = param06;
        this.param07 = param07;
        this.param01 = param01;
        this.param08 = param08;
    }
}
