/*
 * Holds one booking entry read from an XML element and lets it travel between Android components
 * as a Parcel. The Element constructor pulls nineteen tag texts and passes them to the string
 * constructor. That constructor wraps the image URI in ImageInfo, pairs each row text with its
 * param in a TextStyle, and hands everything to the field-assigning constructor. writeToParcel
 * flattens the object back into the same nineteen strings, and the Parcel constructor replays them
 * through the string constructor. equals and hashCode both cover all thirteen fields.
 */
package app.booking;

import android.graphics.Typeface;
import android.os.Parcel;

import org.w3c.dom.Element;

import app.api.XmlParser;
import app.jalvoro.model.ImageInfo;

/**
 * Immutable, since every field is final and set once. equals and hashCode dereference every field
 * without null checks, so each constructor argument is expected to be non-null.
 */
public final class BookingDataXml implements BookingData {

    private final String code;
    private final ImageInfo image;
    private final String title;
    private final String time;
    private final String status;
    private final String sectionCode;
    private final String sectionTitle;
    private final TextStyle rowFormat1;
    private final TextStyle rowFormat2;
    private final TextStyle rowFormat3;
    private final TextStyle rowFormat4;
    private final TextStyle rowFormat5;
    private final TextStyle rowFormat6;

    /**
     * Row 1 gets Typeface.DEFAULT_BOLD, and rows 2 to 6 use the two-argument TextStyle
     * constructor. The Parcel constructor reads and writeToParcel writes in this parameter order,
     * so adding or moving a parameter means changing all three together.
     */
    public BookingDataXml(
            String code,
            String imageUri,
            String title,
            String time, String status,
            String sectionCode,
            String sectionTitle,
            String text1,
            String text2,
            String text3,
            String text4,
            String text5,
            String text6,
            String param1,
            String param2,
            String param3,
            String param4,
            String param5,
            String param6) {
        this(code,
                new ImageInfo(imageUri),
                title, time, status,
                sectionCode, sectionTitle,
                new TextStyle(text1, param1, Typeface.DEFAULT_BOLD),
                new TextStyle(text2, param2),
                new TextStyle(text3, param3),
                new TextStyle(text4, param4),
                new TextStyle(text5, param5),
                new TextStyle(text6, param6)
        );
    }

    /**
     * Stores the given objects as they are, without copying or validating them.
     */
    public BookingDataXml(
            String code,
            ImageInfo image,
            String title,
            String time,
            String status,
            String sectionCode,
            String sectionTitle,
            TextStyle rowFormat1,
            TextStyle rowFormat2,
            TextStyle rowFormat3,
            TextStyle rowFormat4,
            TextStyle rowFormat5,
            TextStyle rowFormat6
    ) {
        this.code = code;
        this.image = image;
        this.title = title;
        this.time = time;
        this.status = status;
        this.sectionCode = sectionCode;
        this.sectionTitle = sectionTitle;
        this.rowFormat1 = rowFormat1;
        this.rowFormat2 = rowFormat2;
        this.rowFormat3 = rowFormat3;
        this.rowFormat4 = rowFormat4;
        this.rowFormat5 = rowFormat5;
        this.rowFormat6 = rowFormat6;
    }

    /**
     * Arguments are matched to the string constructor by position only. Swapping the
     * AD_rigatesto01 and AD_rigaparam01 lines, for example, would put the param text into row 1's
     * text.
     */
    public BookingDataXml(Element element) {
        this(
                XmlParser.INSTANCE.getTextOrDefault(element, "AD_codice"),
                XmlParser.INSTANCE.getTextOrDefault(element, "AD_immagine"),
                XmlParser.INSTANCE.getTextOrDefault(element, "AD_titolo"),
                XmlParser.INSTANCE.getTextOrDefault(element, "AD_dataora"),
                XmlParser.INSTANCE.getTextOrDefault(element, "AD_stato"),
                XmlParser.INSTANCE.getTextOrDefault(element, "AD_sezcodice"),
                XmlParser.INSTANCE.getTextOrDefault(element, "AD_seztitolo"),
                XmlParser.INSTANCE.getTextOrDefault(element, "AD_rigatesto01"),
                XmlParser.INSTANCE.getTextOrDefault(element, "AD_rigatesto02"),
                XmlParser.INSTANCE.getTextOrDefault(element, "AD_rigatesto03"),
                XmlParser.INSTANCE.getTextOrDefault(element, "AD_rigatesto04"),
                XmlParser.INSTANCE.getTextOrDefault(element, "AD_rigatesto05"),
                XmlParser.INSTANCE.getTextOrDefault(element, "AD_rigatesto06"),
                XmlParser.INSTANCE.getTextOrDefault(element, "AD_rigaparam01"),
                XmlParser.INSTANCE.getTextOrDefault(element, "AD_rigaparam02"),
                XmlParser.INSTANCE.getTextOrDefault(element, "AD_rigaparam03"),
                XmlParser.INSTANCE.getTextOrDefault(element, "AD_rigaparam04"),
                XmlParser.INSTANCE.getTextOrDefault(element, "AD_rigaparam05"),
                XmlParser.INSTANCE.getTextOrDefault(element, "AD_rigaparam06")
        );
    }

    @Override
    public String getSectionCode() {
        return sectionCode;
    }

    @Override
    public String getCode() {
        return code;
    }

    /**
     * Not declared by BookingData, so code holding only the interface type reaches status, title
     * and time only through a cast.
     */
    public String getStatus() {
        return status;
    }

    @Override
    public String getSectionTitle() {
        return sectionTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    @Override
    public TextStyle getRowFormat1() {
        return rowFormat1;
    }

    @Override
    public TextStyle getRowFormat2() {
        return rowFormat2;
    }

    @Override
    public TextStyle getRowFormat3() {
        return rowFormat3;
    }

    @Override
    public TextStyle getRowFormat4() {
        return rowFormat4;
    }

    @Override
    public TextStyle getRowFormat5() {
        return rowFormat5;
    }

    @Override
    public TextStyle getRowFormat6() {
        return rowFormat6;
    }

    /**
     * Satisfies ImageHolder; writeToParcel keeps only the URI of this ImageInfo.
     */
    @Override
    public ImageInfo getImage() {
        return image;
    }

    @Override
    public String toString() {
        return "BookingDataXml(" +
                "code=" + code +
                ", image=" + image +
                ", title=" + title +
                ", time=" + time +
                ", status=" + status +
                ", sectionCode=" + sectionCode +
                ", sectionTitle=" + sectionTitle +
                ", rowFormat1=" + rowFormat1 +
                ", rowFormat2=" + rowFormat2 +
                ", rowFormat3=" + rowFormat3 +
                ", rowFormat4=" + rowFormat4 +
                ", rowFormat5=" + rowFormat5 +
                ", rowFormat6=" + rowFormat6 +
                ")";
    }

    /**
     * Folds the thirteen field hashes with the multiplier 31, in the same field order equals
     * checks, so equal objects hash alike. With just two fields it would be 31 * code.hashCode() +
     * image.hashCode(), and int overflow simply wraps.
     */
    @Override
    public int hashCode() {
        int result = code.hashCode();
        result = 31 * result + image.hashCode();
        result = 31 * result + title.hashCode();
        result = 31 * result + time.hashCode();
        result = 31 * result + status.hashCode();
        result = 31 * result + sectionCode.hashCode();
        result = 31 * result + sectionTitle.hashCode();
        result = 31 * result + rowFormat1.hashCode();
        result = 31 * result + rowFormat2.hashCode();
        result = 31 * result + rowFormat3.hashCode();
        result = 31 * result + rowFormat4.hashCode();
        result = 31 * result + rowFormat5.hashCode();
        result = 31 * result + rowFormat6.hashCode();
        return result;
    }

    /**
     * The class is final, so the instanceof test accepts only BookingDataXml. Another BookingData
     * implementation holding identical values is therefore never equal. The first mismatching
     * field returns false.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof BookingDataXml)) return false;
        final BookingDataXml that = (BookingDataXml) other;
        if (!code.equals(that.code)) return false;
        if (!image.equals(that.image)) return false;
        if (!title.equals(that.title)) return false;
        if (!time.equals(that.time)) return false;
        if (!status.equals(that.status)) return false;
        if (!sectionCode.equals(that.sectionCode)) return false;
        if (!sectionTitle.equals(that.sectionTitle)) return false;
        if (!rowFormat1.equals(that.rowFormat1)) return false;
        if (!rowFormat2.equals(that.rowFormat2)) return false;
        if (!rowFormat3.equals(that.rowFormat3)) return false;
        if (!rowFormat4.equals(that.rowFormat4)) return false;
        if (!rowFormat5.equals(that.rowFormat5)) return false;
        return rowFormat6.equals(that.rowFormat6);
    }

    /**
     * Android's unparcelling looks this public static field up by the name CREATOR; it delegates
     * to the Parcel constructor.
     */
    public static final Creator<BookingDataXml> CREATOR = new Creator<BookingDataXml>() {
        @Override
        public BookingDataXml createFromParcel(Parcel parcel) {
            return new BookingDataXml(parcel);
        }

        // Returns an array of i null slots for the framework to fill.
        @Override
        public BookingDataXml[] newArray(int i) {
            return new BookingDataXml[i];
        }
    };

    /**
     * Reads the nineteen strings in the order writeToParcel wrote them and forwards them to the
     * string constructor, which rebuilds ImageInfo and the TextStyles. Typefaces are not in the
     * parcel, so row 1 comes back with DEFAULT_BOLD and the other rows with the two-argument
     * default, whatever they held before.
     */
    public BookingDataXml(Parcel parcel) {
        this(readStringOrEmpty(parcel),
                readStringOrEmpty(parcel),
                readStringOrEmpty(parcel),
                readStringOrEmpty(parcel),
                readStringOrEmpty(parcel),
                readStringOrEmpty(parcel),
                readStringOrEmpty(parcel),
                readStringOrEmpty(parcel),
                readStringOrEmpty(parcel),
                readStringOrEmpty(parcel),
                readStringOrEmpty(parcel),
                readStringOrEmpty(parcel),
                readStringOrEmpty(parcel),
                readStringOrEmpty(parcel),
                readStringOrEmpty(parcel),
                readStringOrEmpty(parcel),
                readStringOrEmpty(parcel),
                readStringOrEmpty(parcel),
                readStringOrEmpty(parcel));
    }

    /**
     * Turns a null read from the parcel into an empty string, so no field that equals or hashCode
     * dereferences ends up null.
     */
    private static String readStringOrEmpty(Parcel in) {
        final String value = in.readString();
        return value != null ? value : "";
    }

    /**
     * Zero declares that no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes code, image URI, title, time, status, section code and section title, then the six
     * row texts and six row params. The flags argument i is not used.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(getCode());
        parcel.writeString(getImage().getUri());
        parcel.writeString(getTitle());
        parcel.writeString(getTime());
        parcel.writeString(getStatus());
        parcel.writeString(getSectionCode());
        parcel.writeString(getSectionTitle());
        // row texts first, then row params, matching the read order
        parcel.writeString(getRowFormat1().getText());
        parcel.writeString(getRowFormat2().getText());
        parcel.writeString(getRowFormat3().getText());
        parcel.writeString(getRowFormat4().getText());
        parcel.writeString(getRowFormat5().getText());
        parcel.writeString(getRowFormat6().getText());
        parcel.writeString(getRowFormat1().getParam());
        parcel.writeString(getRowFormat2().getParam());
        parcel.writeString(getRowFormat3().getParam());
        parcel.writeString(getRowFormat4().getParam());
        parcel.writeString(getRowFormat5().getParam());
        parcel.writeString(getRowFormat6().getParam());
    }
}
