/*
 * Holds the twelve string fields of a news detail, built from a DOM element's AD_NEWS values or
 * from a parcel, with both paths feeding the main constructor. That constructor rejects nulls and
 * derives two booleans from the raw read marker. It also keeps the raw marker, so writeToParcel
 * can store it and the parcel constructor can derive the flags again. Only the image URL travels
 * through XML or a parcel, and both paths build the ImageInfo with null width and height. equals,
 * hashCode and toString use the stored raw fields, not the derived flags.
 */
package app.booking;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

import org.w3c.dom.Element;

import app.api.XmlParser;
import app.jalvoro.model.ImageInfo;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Detailed news payload parsed from XML.
 */
public final class NewsDetailDataXml implements NewsDetailData {

    /**
     * After construction all twelve string fields are non-null.
     */
    private final String code;
    private final String date;
    private final String title;
    private final String subtitle;
    private final String description;
    private final ImageInfo image;
    private final String sliderImages;
    /**
     * The raw read marker as received; this value, not the two booleans, is parcelled and
     * compared.
     */
    private final String readRaw;
    private final String readTitle;
    private final String actionType;
    private final String actionTitle;
    private final String actionParam;
    /**
     * True when the raw marker is blank, so an empty or whitespace-only value counts as read,
     * while "N" or "S" does not.
     */
    private final boolean read;
    /**
     * True for "S" in either case. "s" counts, "SI" does not.
     */
    private final boolean readConfirmed;

    /**
     * Create immutable news detail.
     *
     * @param code item code
     * @param date item date
     * @param title item title
     * @param subtitle item subtitle
     * @param image item image
     * @param desc item description
     * @param sliderImages slider images
     * @param isReadRaw raw read flag
     * @param readTitle read title
     * @param actionType action type
     * @param actionTitle action title
     * @param actionParam action parameter
     */
    public NewsDetailDataXml(@NonNull final String code,
                             @NonNull final String date,
                             @NonNull final String title,
                             @NonNull final String subtitle,
                             @NonNull final String desc,
                             @NonNull final ImageInfo image,
                             @NonNull final String sliderImages,
                             @NonNull final String isReadRaw,
                             @NonNull final String readTitle,
                             @NonNull final String actionType,
                             @NonNull final String actionTitle,
                             @NonNull final String actionParam) {
        // Each check throws an exception naming the parameter, before any field is set.
        Intrinsics.checkNotNullParameter(code, "code");
        Intrinsics.checkNotNullParameter(date, "date");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(subtitle, "subtitle");
        Intrinsics.checkNotNullParameter(desc, "desc");
        Intrinsics.checkNotNullParameter(image, "image");
        Intrinsics.checkNotNullParameter(sliderImages, "sliderImages");
        Intrinsics.checkNotNullParameter(isReadRaw, "isReadRaw");
        Intrinsics.checkNotNullParameter(readTitle, "readTitle");
        Intrinsics.checkNotNullParameter(actionType, "actionType");
        Intrinsics.checkNotNullParameter(actionTitle, "actionTitle");
        Intrinsics.checkNotNullParameter(actionParam, "actionParam");
        this.code = code;
        this.date = date;
        this.title = title;
        this.subtitle = subtitle;
        this.description = desc;
        this.image = image;
        this.sliderImages = sliderImages;
        this.readRaw = isReadRaw;
        this.readTitle = readTitle;
        this.actionType = actionType;
        this.actionTitle = actionTitle;
        this.actionParam = actionParam;
        // Worked cases: "" gives read true and confirmed false; "S" gives read false and confirmed
        // true; "N" gives both false. No marker can make both flags true.
        this.read = StringsKt.isBlank(isReadRaw);
        this.readConfirmed = StringsKt.equals(isReadRaw, "S", true);
    }

    /**
     * Reads twelve strings in the order writeToParcel writes them, with the image URL sixth. A
     * null read becomes "", so the main constructor's non-null checks pass.
     */
    public NewsDetailDataXml(Parcel in) {
        this(
                Objects.toString(Objects.requireNonNull(in, "parcel").readString(), ""),
                Objects.toString(in.readString(), ""),
                Objects.toString(in.readString(), ""),
                Objects.toString(in.readString(), ""),
                Objects.toString(in.readString(), ""),
                new ImageInfo(Objects.toString(in.readString(), ""), null, null),
                Objects.toString(in.readString(), ""),
                Objects.toString(in.readString(), ""),
                Objects.toString(in.readString(), ""),
                Objects.toString(in.readString(), ""),
                Objects.toString(in.readString(), ""),
                Objects.toString(in.readString(), "")
        );
    }

    /**
     * Maps each AD_NEWS value to a constructor argument in the same order as the parcel layout.
     * AD_NEWS_letto is the raw read marker, AD_NEWS_immagine the image URL, and AD_NEWS_immagini
     * goes to sliderImages as unparsed text. The element is null-checked in the first argument,
     * which Java evaluates before the others.
     */
    public NewsDetailDataXml(final Element element) {
        this(
                XmlParser.Companion.getText(Objects.requireNonNull(element, "element"), "AD_NEWS_codice"),
                XmlParser.Companion.getText(element, "AD_NEWS_data"),
                XmlParser.Companion.getText(element, "AD_NEWS_titolo"),
                XmlParser.Companion.getText(element, "AD_NEWS_sottotitolo"),
                XmlParser.Companion.getText(element, "AD_NEWS_descr"),
                new ImageInfo(XmlParser.Companion.getText(element, "AD_NEWS_immagine"), null, null),
                XmlParser.Companion.getText(element, "AD_NEWS_immagini"),
                XmlParser.Companion.getText(element, "AD_NEWS_letto"),
                XmlParser.Companion.getText(element, "AD_NEWS_lettotitolo"),
                XmlParser.Companion.getText(element, "AD_NEWS_azionetipo"),
                XmlParser.Companion.getText(element, "AD_NEWS_azionetitolo"),
                XmlParser.Companion.getText(element, "AD_NEWS_azioneparam")
        );
    }

    public String getTitle() {
        return this.title;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public String getDate() {
        return this.date;
    }

    public String getCode() {
        return this.code;
    }

    public String getDescription() {
        return this.description;
    }

    public String getActionType() {
        return this.actionType;
    }

    public String getActionTitle() {
        return this.actionTitle;
    }

    public String getActionParam() {
        return this.actionParam;
    }

    public boolean isRead() {
        return this.read;
    }

    public boolean isReadConfirmed() {
        return this.readConfirmed;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {

        Intrinsics.checkNotNullParameter(dest, "parcel");

        dest.writeString(this.getCode());
        dest.writeString(this.getDate());
        dest.writeString(this.getTitle());
        dest.writeString(this.getSubtitle());
        dest.writeString(this.getDescription());
        dest.writeString(this.getImage().getUrl());
        dest.writeString(this.getSliderImages());
        dest.writeString(this.readRaw);
        dest.writeString(this.getReadTitle());
        dest.writeString(this.getActionType());
        dest.writeString(this.getActionTitle());
        dest.writeString(this.getActionParam());
    }

    /**
     * Android looks up this public static CREATOR field when rebuilding a Parcelable. Unlike the
     * one in NewsDataXml, it is typed to the concrete class.
     */
    public static final NewsDetailDataXmlCreator CREATOR = new NewsDetailDataXmlCreator();

    public static final class NewsDetailDataXmlCreator
            implements Parcelable.Creator<NewsDetailDataXml> {

        private NewsDetailDataXmlCreator() {
        }

        @Override
        @NonNull
        public NewsDetailDataXml createFromParcel(@NonNull final Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new NewsDetailDataXml(parcel);
        }

        @Override
        @NonNull
        public NewsDetailDataXml[] newArray(final int size) {
            return new NewsDetailDataXml[size];
        }
    }

    @NonNull
    @Override
    public ImageInfo getImage() {
        return this.image;
    }

    @NonNull
    public String getReadTitle() {
        return this.readTitle;
    }

    @NonNull
    public String getSliderImages() {
        return this.sliderImages;
    }

    /**
     * Prints readRaw under the label isReadRaw and leaves out the derived flags.
     */
    @NonNull
    @Override
    public String toString() {
        final String code = this.code;
        final String date = this.date;
        final String title = this.title;
        final String subtitle = this.subtitle;
        final String description = this.description;
        final ImageInfo image = this.image;
        final String sliderImages = this.sliderImages;
        final String readRaw = this.readRaw;
        final String readTitle = this.readTitle;
        final String actionType = this.actionType;
        final String actionTitle = this.actionTitle;
        final String actionParam = this.actionParam;
        return "NewsDetailDataXml(code=" + code + ", date=" + date + ", title=" + title + ", subtitle=" + subtitle + ", desc=" + description + ", image=" + image + ", sliderImages=" + sliderImages + ", isReadRaw=" + readRaw + ", readTitle=" + readTitle + ", actionType=" + actionType + ", actionTitle=" + actionTitle + ", actionParam=" + actionParam + ")";
    }

    /**
     * Folds the twelve stored fields with a multiplier of 31, in the order equals compares them.
     * The read flags are left out because they follow from readRaw.
     */
    @Override
    public int hashCode() {
        return ((((((((((this.code.hashCode() * 31 + this.date.hashCode()) * 31 + this.title.hashCode()) * 31 + this.subtitle.hashCode()) * 31 + this.description.hashCode()) * 31 + this.image.hashCode()) * 31 + this.sliderImages.hashCode()) * 31 + this.readRaw.hashCode()) * 31 + this.readTitle.hashCode()) * 31 + this.actionType.hashCode()) * 31 + this.actionTitle.hashCode()) * 31 + this.actionParam.hashCode();
    }

    /**
     * Compares the same twelve fields and stops at the first difference. Markers "" and " " make
     * two items unequal even though both count as read.
     */
    @Override
    public boolean equals(@Nullable final Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof NewsDetailDataXml)) {
            return false;
        }
        final NewsDetailDataXml that = (NewsDetailDataXml) other;
        if (!Intrinsics.areEqual(this.code, that.code)) {
            return false;
        } else if (!Intrinsics.areEqual(this.date, that.date)) {
            return false;
        } else if (!Intrinsics.areEqual(this.title, that.title)) {
            return false;
        } else if (!Intrinsics.areEqual(this.subtitle, that.subtitle)) {
            return false;
        } else if (!Intrinsics.areEqual(this.description, that.description)) {
            return false;
        } else if (!Intrinsics.areEqual(this.image, that.image)) {
            return false;
        } else if (!Intrinsics.areEqual(this.sliderImages, that.sliderImages)) {
            return false;
        } else if (!Intrinsics.areEqual(this.readRaw, that.readRaw)) {
            return false;
        } else if (!Intrinsics.areEqual(this.readTitle, that.readTitle)) {
            return false;
        } else if (!Intrinsics.areEqual(this.actionType, that.actionType)) {
            return false;
        } else if (!Intrinsics.areEqual(this.actionTitle, that.actionTitle)) {
            return false;
        } else {
            return Intrinsics.areEqual(this.actionParam, that.actionParam);
        }
    }
}
