/*
 * Builds an immutable news record from a DOM element, a Parcel or explicit values, and exposes it
 * through the MovementSource getters. Every public constructor ends in the six-argument one, which
 * rejects nulls, stores the fields and derives a Timestamp from the type code. The XML and Parcel
 * paths share a size rule in which -1 means no size. sizeOrDefault produces -1 for unparsable
 * text, writeToParcel produces it for non-pixel dimensions, and the eight-argument constructor
 * turns it back into null. The layout written by writeToParcel matches the read order of the
 * Parcel constructor field for field.
 */
package app.booking;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

import org.w3c.dom.Element;

import app.api.XmlParser;
import coil.size.Dimension;
import app.jalvoro.model.ImageInfo;
import app.news.Timestamp;
import kotlin.text.StringsKt;
import app.util.CrashLog;
import kotlin.jvm.internal.Intrinsics;

/**
 * Source news item parsed from XML, carrying raw fields and derived Timestamp attributes.
 */
public final class NewsDataXml implements MovementSource {

    /**
     * The six-argument constructor guarantees that every stored string is non-null.
     */
    private final String type;
    private final String code;
    private final String title;
    private final String description;
    private final ImageInfo image;
    private final String uri;
    /**
     * Derived from type each time an instance is built. It is never parcelled, printed by toString
     * or used in equals and hashCode.
     */
    private final Timestamp category;

    /**
     * Wraps the image fields into an ImageInfo. A width or height of exactly -1 becomes null, and
     * any other value, including null, passes through unchanged. Example: width -1 and height 480
     * give an ImageInfo with a null width and a height of 480. requireNonNull throws a
     * NullPointerException that names any null string argument.
     */
    public NewsDataXml(String tipo, String codice, String titolo,
                       String desc, String imageUri, Integer width, Integer height,
                       String uri) {
        this(
                Objects.requireNonNull(tipo, "tipo"),
                Objects.requireNonNull(codice, "codice"),
                Objects.requireNonNull(titolo, "titolo"),
                Objects.requireNonNull(desc, "desc"),
                new ImageInfo(
                        Objects.requireNonNull(imageUri, "imageUri"),
                        width != null && width == -1 ? null : width,
                        height != null && height == -1 ? null : height
                ),
                Objects.requireNonNull(uri, "uri")
        );
    }

    public NewsDataXml(final Element element) {

        // The element is null-checked inside the first argument, which Java evaluates before the
        // others. The width and height text goes through sizeOrDefault, so non-numeric size text
        // ends up as a null size in the ImageInfo.
        this(XmlParser.Companion.getText(Objects.requireNonNull(element, "element"), "AD_tipo"),
                XmlParser.Companion.getText(element, "AD_codice"),
                XmlParser.Companion.getText(element, "AD_titolo"),
                XmlParser.Companion.getText(element, "AD_descrizione"),
                XmlParser.Companion.getText(element, "AD_immagine"),
                sizeOrDefault(XmlParser.Companion.getText(element, "AD_width")),
                sizeOrDefault(XmlParser.Companion.getText(element, "AD_height")),
                XmlParser.Companion.getText(element, "AD_url")
        );

    }

    /**
     * Kotlin's toIntOrNull gives null for text that is not a base-10 int, and that null maps to
     * -1. Examples: "12px", "" and "99999999999" (out of int range) all give -1, while "640" gives
     * 640.
     */
    private static Integer sizeOrDefault(@Nullable final String value) {
        final Integer parsed = StringsKt.toIntOrNull(value);
        return parsed != null ? parsed : -1;
    }

    /**
     * Reads the writeToParcel layout in the same order: five strings, two ints, then one string. A
     * null string from the parcel becomes "". The ints are boxed, so a stored -1 becomes a null
     * size in the next constructor. Reordering these reads without changing writeToParcel would
     * shift every later field.
     */
    public NewsDataXml(Parcel parcel) {
        this(
                Objects.toString(Objects.requireNonNull(parcel, "parcel").readString(), ""),
                Objects.toString(parcel.readString(), ""),
                Objects.toString(parcel.readString(), ""),
                Objects.toString(parcel.readString(), ""),
                Objects.toString(parcel.readString(), ""),
                parcel.readInt(),
                parcel.readInt(),
                Objects.toString(parcel.readString(), "")
        );
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in constructor-argument order through the getters: getCausaleId returns code,
     * getOperationType returns title, getMovementId returns description and getDescription returns
     * uri. The Timestamp is not written, because the reading constructor derives it again from
     * type.
     */
    @Override
    public void writeToParcel(@NonNull Parcel parcel, int i) {

        Intrinsics.checkNotNullParameter(parcel, "parcel");

        parcel.writeString(this.getType());
        parcel.writeString(this.getCausaleId());
        parcel.writeString(this.getOperationType());
        parcel.writeString(this.getMovementId());
        parcel.writeString(this.getImage().getUrl());

        // A width that is not a Dimension.Pixels has no pixel count, so it is written as -1, the
        // value the reading side turns back into null.
        final Dimension width = this.getImage().getSize().getWidth();
        parcel.writeInt(width instanceof Dimension.Pixels ? ((Dimension.Pixels) width).px : -1);

        final Dimension height = this.getImage().getSize().getHeight();
        parcel.writeInt(height instanceof Dimension.Pixels ? ((Dimension.Pixels) height).px : -1);

        parcel.writeString(this.getDescription());
    }

    /**
     * Android looks up this public static CREATOR field when rebuilding a Parcelable; here it
     * yields instances typed as MovementSource.
     */
    public static final NewsDataXmlCreator CREATOR = new NewsDataXmlCreator();

    /**
     * The null checks throw before any field is assigned. The switch below reads type through
     * getType, so type must be stored first.
     */
    public NewsDataXml(String tipo, String codice, String titolo,
                       String desc, ImageInfo image, String uri) {
        Intrinsics.checkNotNullParameter(tipo, "tipo");
        Intrinsics.checkNotNullParameter(codice, "codice");
        Intrinsics.checkNotNullParameter(titolo, "titolo");
        Intrinsics.checkNotNullParameter(desc, "desc");
        Intrinsics.checkNotNullParameter(image, "image");
        Intrinsics.checkNotNullParameter(uri, "uri");
        this.type = tipo;
        this.code = codice;
        this.title = titolo;
        this.description = desc;
        this.image = image;
        this.uri = uri;
        // Attributes derived from the news type code; unknown codes fall back to "01".
        Timestamp f;
        // A String switch matches with equals, so codes must match exactly, including the leading
        // zero: "1" or " 01" goes to the default branch. Example: "28" gives a Timestamp with code
        // "28", marked important, seen and acknowledged, with level 10003 and group 20006. "10" is
        // only marked new, with group 20001.
        switch (this.getType()) {
            case "01":
                f = new Timestamp("01").markSeen(true).markAcknowledged(true);
                break;
            case "02":
                f = new Timestamp("02").markSeen(true).markAcknowledged(true).withLevel(10001).withGroup(20001);
                break;
            case "30":
                f = new Timestamp("30").markSeen(true).markAcknowledged(true).withLevel(10003).withGroup(20006);
                break;
            case "29":
                f = new Timestamp("29").markSeen(true).markAcknowledged(true).withGroup(20006);
                break;
            case "28":
                f = new Timestamp("28").markImportant(true).markSeen(true).markAcknowledged(true).withLevel(10003).withGroup(20006);
                break;
            case "27":
                f = new Timestamp("27").markImportant(true).markSeen(true).markAcknowledged(true).withGroup(20006);
                break;
            case "26":
                f = new Timestamp("26").markImportant(true).markSeen(true).markAcknowledged(true).withLevel(10005).withGroup(20005);
                break;
            case "25":
                f = new Timestamp("25").markImportant(true).markSeen(true).markAcknowledged(true).withGroup(20005);
                break;
            case "24":
                f = new Timestamp("24").markImportant(true).markSeen(true).markAcknowledged(true);
                break;
            case "23":
                f = new Timestamp("23").markImportant(true).markSeen(true).markAcknowledged(true).withLevel(10003).withGroup(20003);
                break;
            case "22":
                f = new Timestamp("22").markImportant(true).markSeen(true).markAcknowledged(true).withGroup(20003);
                break;
            case "21":
                f = new Timestamp("21").markImportant(true).markSeen(true).markAcknowledged(true).withLevel(10004).withGroup(20004);
                break;
            case "20":
                f = new Timestamp("20").markImportant(true).markSeen(true).markAcknowledged(true).withGroup(20004);
                break;
            case "19":
                f = new Timestamp("19").markImportant(true).markSeen(true).markAcknowledged(true).withLevel(10001).withGroup(20001);
                break;
            case "18":
                f = new Timestamp("18").markImportant(true).markSeen(true).markAcknowledged(true).withGroup(20001);
                break;
            case "17":
                f = new Timestamp("17").markImportant(true).withLevel(10001).withGroup(20001);
                break;
            case "16":
                f = new Timestamp("16").markImportant(true).withGroup(20001);
                break;
            case "15":
                f = new Timestamp("15").markSeen(true).markAcknowledged(true).withLevel(10003).withGroup(20003);
                break;
            case "14":
                f = new Timestamp("14").markSeen(true).markAcknowledged(true).withGroup(20003);
                break;
            case "13":
                f = new Timestamp("13").markNew(true).markSeen(true).markAcknowledged(true).withGroup(20002);
                break;
            case "12":
                f = new Timestamp("12").markSeen(true).markAcknowledged(true).withGroup(20002);
                break;
            case "11":
                f = new Timestamp("11").markSeen(true).markAcknowledged(true).withGroup(20011);
                break;
            case "10":
                f = new Timestamp("10").markNew(true).withGroup(20001);
                break;
            case "09":
                f = new Timestamp("09").markNew(true).markSeen(true).markAcknowledged(true).withGroup(20001);
                break;
            case "08":
                f = new Timestamp("08").markSeen(true).markAcknowledged(true).withGroup(20001);
                break;
            case "07":
                f = new Timestamp("07").markNew(true).markSeen(true).markAcknowledged(true).withLevel(10002).withGroup(20002);
                break;
            case "06":
                f = new Timestamp("06").markSeen(true).markAcknowledged(true).withLevel(10002).withGroup(20002);
                break;
            case "05":
                f = new Timestamp("05").markSeen(true).markAcknowledged(true).withLevel(10001).withGroup(20011);
                break;
            case "04":
                f = new Timestamp("04").markNew(true).withLevel(10001).withGroup(20001);
                break;
            case "03":
                f = new Timestamp("03").markNew(true).markSeen(true).markAcknowledged(true).withLevel(10001).withGroup(20001);
                break;
            default:
                // After logging, the attributes for code "01" are used. An unknown type such as
                // "99" still gets a Timestamp, and the type field keeps "99".
                CrashLog.error(NewsDataXml.class.getSimpleName(), "Unsupported NewsType", null);
                f = new Timestamp("01").markSeen(true).markAcknowledged(true);
        }

        // Throws if the chain produced null, so category is never stored as null.
        Intrinsics.checkNotNull(f);

        this.category = f;
    }

    @NonNull
    public String getType() {
        return this.type;
    }

    @NonNull
    @Override
    public String getCausaleId() {
        return this.code;
    }

    @NonNull
    @Override
    public String getOperationType() {
        return this.title;
    }

    @NonNull
    @Override
    public String getMovementId() {
        return this.description;
    }

    @Override
    @NonNull
    public ImageInfo getImage() {
        return this.image;
    }

    /**
     * Returns the uri field, the last constructor argument; the description field is returned by
     * getMovementId.
     */
    @NonNull
    public String getDescription() {
        return this.uri;
    }

    @NonNull
    @Override
    public Timestamp getTimestamp() {
        return this.category;
    }

    /**
     * Labels use the constructor parameter names, and the derived Timestamp is left out.
     */
    @NonNull
    @Override
    public String toString() {
        final String type = this.type;
        final String code = this.code;
        final String title = this.title;
        final String description = this.description;
        final ImageInfo image = this.image;
        final String uri = this.uri;
        return "NewsDataXml(tipo=" + type + ", codice=" + code + ", titolo=" + title + ", desc=" + description + ", image=" + image + ", uri=" + uri + ")";
    }

    /**
     * Folds the six stored fields with a multiplier of 31, in the order equals compares them.
     * category is left out, which fits equals because it is derived from type.
     */
    @Override
    public int hashCode() {
        int result = this.type.hashCode();
        result = result * 31 + this.code.hashCode();
        result = result * 31 + this.title.hashCode();
        result = result * 31 + this.description.hashCode();
        result = result * 31 + this.image.hashCode();
        result = result * 31 + this.uri.hashCode();
        return result;
    }

    /**
     * Checks the six stored fields in order and returns false at the first mismatch.
     */
    @Override
    public boolean equals(@Nullable final Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof NewsDataXml)) {
            return false;
        }
        NewsDataXml that = (NewsDataXml) other;
        if (!Intrinsics.areEqual(this.type, that.type)) {
            return false;
        } else if (!Intrinsics.areEqual(this.code, that.code)) {
            return false;
        } else if (!Intrinsics.areEqual(this.title, that.title)) {
            return false;
        } else if (!Intrinsics.areEqual(this.description, that.description)) {
            return false;
        } else if (!Intrinsics.areEqual(this.image, that.image)) {
            return false;
        } else {
            return Intrinsics.areEqual(this.uri, that.uri);
        }
    }

    /**
     * Rebuilds items from a parcel for Android's Parcelable mechanism. The private constructor
     * limits instances to those made inside NewsDataXml, such as CREATOR.
     */
    public static final class NewsDataXmlCreator
            implements Parcelable.Creator<MovementSource> {

        private NewsDataXmlCreator() {
        }

        @Override
        public MovementSource createFromParcel(@NonNull Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new NewsDataXml(parcel);
        }

        /**
         * Returns an array of the interface type, matching the Creator's type parameter, not a
         * NewsDataXml array.
         */
        @NonNull
        @Override
        public MovementSource[] newArray(int size) {
            return new MovementSource[size];
        }
    }
}
