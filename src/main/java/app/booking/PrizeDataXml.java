/*
 * Immutable, parcelable prize record implementing PrizeXml, built from an XML element, from a
 * Parcel, or from explicit values. The XML and Parcel constructors both delegate to the primary
 * constructor, which rejects nulls. writeToParcel and the Parcel constructor walk the thirteen
 * fields in one shared order, storing the two booleans as 1 or 0 and the image as its URL string.
 * The static CREATOR lets Android rebuild instances from a Parcel, and equals and hashCode cover
 * all thirteen fields.
 */
package app.booking;

import android.os.Parcel;
import android.os.Parcelable;

import app.api.XmlParser;
import app.jalvoro.model.ImageInfo;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import org.w3c.dom.Element;

public final class PrizeDataXml implements PrizeXml {
    /**
     * Android locates a Parcelable's factory through this public static field named CREATOR, so
     * its name and modifiers have to stay as they are.
     */
    public static final PrizeDataXml.PrizeDataXmlCreator CREATOR = new PrizeDataXml.PrizeDataXmlCreator();
    private final String idPremio;
    private final String desc;
    private final String points;
    /**
     * Comes from AD_richiedi in XML and from an int in a Parcel, where only 1 counts as true.
     */
    private final boolean canBeRequested;
    private final String requestMessage;
    private final String notes;
    private final String contribution;
    private final ImageInfo image;
    /**
     * Kept as one raw string taken from AD_immagini, apart from the single image held in image.
     */
    private final String sliderImages;
    private final String fullDesc;
    private final String category;
    private final boolean canBeDelivered;
    private final String deliveryMethod;

    // Reads the fields in the order written by writeToParcel; missing strings become empty.
    public PrizeDataXml(Parcel parcel) {
        // Any reordering here or in writeToParcel shifts every later field; a boolean written as 1
        // is read back as true, and the image is rebuilt from its URL string alone.
        this(readStringOrEmpty(parcel),
                readStringOrEmpty(parcel),
                readStringOrEmpty(parcel),
                parcel.readInt() == 1,
                readStringOrEmpty(parcel),
                readStringOrEmpty(parcel),
                readStringOrEmpty(parcel),
                new ImageInfo(readStringOrEmpty(parcel)),
                readStringOrEmpty(parcel),
                readStringOrEmpty(parcel),
                readStringOrEmpty(parcel),
                parcel.readInt() == 1,
                readStringOrEmpty(parcel));
    }

    @Override
    public String getContribution() {
        return this.contribution;
    }

    @Override
    public String getDeliveryMethod() {
        return this.deliveryMethod;
    }

    @Override
    public ImageInfo getImage() {
        return this.image;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getDesc() {
        return this.desc;
    }

    @Override
    public String toString() {
        return "PremioDataXml(idPremio=" + this.idPremio + ", desc=" + this.desc + ", points=" + this.points + ", canBeRequested=" + this.canBeRequested + ", requestMessage=" + this.requestMessage + ", notes=" + this.notes + ", contribution=" + this.contribution + ", image=" + this.image + ", sliderImages=" + this.sliderImages + ", fullDesc=" + this.fullDesc + ", category=" + this.category + ", canBeDelivered=" + this.canBeDelivered + ", deliveryMethod=" + this.deliveryMethod + ")";
    }

    /**
     * Compares the same thirteen fields that hashCode uses, returning false at the first mismatch;
     * areEqual also treats two nulls as equal.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PrizeDataXml)) {
            return false;
        } else {
            PrizeDataXml that = (PrizeDataXml)other;
            if (!Intrinsics.areEqual(this.idPremio, that.idPremio)) {
                return false;
            } else if (!Intrinsics.areEqual(this.desc, that.desc)) {
                return false;
            } else if (!Intrinsics.areEqual(this.points, that.points)) {
                return false;
            } else if (this.canBeRequested != that.canBeRequested) {
                return false;
            } else if (!Intrinsics.areEqual(this.requestMessage, that.requestMessage)) {
                return false;
            } else if (!Intrinsics.areEqual(this.notes, that.notes)) {
                return false;
            } else if (!Intrinsics.areEqual(this.contribution, that.contribution)) {
                return false;
            } else if (!Intrinsics.areEqual(this.image, that.image)) {
                return false;
            } else if (!Intrinsics.areEqual(this.sliderImages, that.sliderImages)) {
                return false;
            } else if (!Intrinsics.areEqual(this.fullDesc, that.fullDesc)) {
                return false;
            } else if (!Intrinsics.areEqual(this.category, that.category)) {
                return false;
            } else if (this.canBeDelivered != that.canBeDelivered) {
                return false;
            } else {
                return Intrinsics.areEqual(this.deliveryMethod, that.deliveryMethod);
            }
        }
    }

    @Override
    public int hashCode() {
        // Expands to the usual polynomial ((id*31+desc)*31+points)*31+... with each boolean adding
        // 1 or 0; no field can be null because the primary constructor checks them.
        int result = this.idPremio.hashCode();
        result = (result * 31 + this.desc.hashCode()) * 31;
        result = (result + this.points.hashCode()) * 31;
        int requested = this.canBeRequested ? 1 : 0;

        int hash = (requested + result) * 31 + this.requestMessage.hashCode();
        hash = (hash * 31 + this.notes.hashCode()) * 31;
        hash = (hash + this.contribution.hashCode()) * 31;
        hash = (hash + this.image.hashCode()) * 31;
        hash = (hash + this.sliderImages.hashCode()) * 31;
        hash = (hash + this.fullDesc.hashCode()) * 31;
        hash = (hash + this.category.hashCode()) * 31;
        int delivered = this.canBeDelivered ? 1 : 0;

        hash = (hash + delivered) * 31;
        return hash + this.deliveryMethod.hashCode();
    }

    @Override
    public String getSliderImages() {
        return this.sliderImages;
    }

    /**
     * Not part of PrizeXml, so callers holding only the interface type cannot reach this flag.
     */
    public boolean canBeDelivered() {
        return this.canBeDelivered;
    }

    /**
     * Also class-only; PrizeXml declares no category accessor.
     */
    public String getCategory() {
        return this.category;
    }

    @Override
    public String getPoints() {
        return this.points;
    }

    @Override
    public String getFullDesc() {
        return this.fullDesc;
    }

    @Override
    public String getNotes() {
        return this.notes;
    }

    @Override
    public String getIdPremio() {
        return this.idPremio;
    }

    /**
     * Field order must match the Parcel constructor; flags is ignored, booleans go out as 1 or 0,
     * and only the image URL is written.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeString(this.getIdPremio());
        parcel.writeString(this.getDesc());
        parcel.writeString(this.getPoints());
        parcel.writeInt(this.canBeRequested() ? 1 : 0);
        parcel.writeString(this.getRequestMessage());
        parcel.writeString(this.getNotes());
        parcel.writeString(this.getContribution());
        parcel.writeString(this.getImage().getUrl());
        parcel.writeString(this.getSliderImages());
        parcel.writeString(this.getFullDesc());
        parcel.writeString(this.getCategory());
        parcel.writeInt(this.canBeDelivered() ? 1 : 0);
        parcel.writeString(this.getDeliveryMethod());
    }

    @Override
    public String getRequestMessage() {
        return this.requestMessage;
    }

    @Override
    public boolean canBeRequested() {
        return this.canBeRequested;
    }

    /**
     * Primary constructor that every other constructor reaches; a null in any reference argument
     * throws, while empty strings pass.
     */
    public PrizeDataXml(String idPremio, String desc, String points, boolean canBeRequested, String requestMessage, String notes, String contribution, ImageInfo image, String sliderImages, String fullDesc, String category, boolean canBeDelivered, String deliveryMethod) {
        Intrinsics.checkNotNullParameter(idPremio, "idPremio");
        Intrinsics.checkNotNullParameter(desc, "desc");
        Intrinsics.checkNotNullParameter(points, "points");
        Intrinsics.checkNotNullParameter(requestMessage, "requestMessage");
        Intrinsics.checkNotNullParameter(notes, "notes");
        Intrinsics.checkNotNullParameter(contribution, "contribution");
        Intrinsics.checkNotNullParameter(image, "image");
        Intrinsics.checkNotNullParameter(sliderImages, "sliderImages");
        Intrinsics.checkNotNullParameter(fullDesc, "fullDesc");
        Intrinsics.checkNotNullParameter(category, "category");
        Intrinsics.checkNotNullParameter(deliveryMethod, "deliveryMethod");
        this.idPremio = idPremio;
        this.desc = desc;
        this.points = points;
        this.canBeRequested = canBeRequested;
        this.requestMessage = requestMessage;
        this.notes = notes;
        this.contribution = contribution;
        this.image = image;
        this.sliderImages = sliderImages;
        this.fullDesc = fullDesc;
        this.category = category;
        this.canBeDelivered = canBeDelivered;
        this.deliveryMethod = deliveryMethod;
    }

    /**
     * Points stay unparsed text; each flag is true only when its tag text equals "s" ignoring
     * case, so "S" gives true and "n" or "" give false.
     */
    public PrizeDataXml(Element element) {
        this(XmlParser.INSTANCE.getText(element, "AD_idpremio"),
                XmlParser.INSTANCE.getText(element, "AD_descr"),
                XmlParser.INSTANCE.getText(element, "AD_nrpunti"),
                StringsKt.equals(XmlParser.INSTANCE.getText(element, "AD_richiedi"), "s", true),
                XmlParser.INSTANCE.getText(element, "AD_richiedimessaggio"),
                XmlParser.INSTANCE.getText(element, "AD_note"),
                XmlParser.INSTANCE.getText(element, "AD_contributo"),
                new ImageInfo(XmlParser.INSTANCE.getText(element, "AD_immagine")),
                XmlParser.INSTANCE.getText(element, "AD_immagini"),
                XmlParser.INSTANCE.getText(element, "AD_descragg"),
                XmlParser.INSTANCE.getText(element, "AD_categoria"),
                StringsKt.equals(XmlParser.INSTANCE.getText(element, "AD_ritiro"), "s", true),
                XmlParser.INSTANCE.getText(element, "AD_modalitaritiro"));
    }

    /**
     * readString can return null; turning it into "" keeps the primary constructor's null checks
     * from throwing on data read back from a Parcel.
     */
    private static String readStringOrEmpty(Parcel parcel) {
        String value = parcel.readString();
        return value == null ? "" : value;
    }

    /**
     * The private constructor means CREATOR is the only instance; created records are typed as
     * PrizeXml.
     */
    public static final class PrizeDataXmlCreator implements Parcelable.Creator<PrizeXml> {
        private PrizeDataXmlCreator() {
        }

        @Override
        public PrizeXml createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new PrizeDataXml(parcel);
        }

        @Override
        public PrizeXml[] newArray(int size) {
            // Returns an array of nulls of the requested size.
            return new PrizeXml[size];
        }
    }
}
