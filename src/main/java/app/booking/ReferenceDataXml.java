/*
 * Immutable, parcelable reference record with five string fields, built from an XML element, from
 * a Parcel, or from explicit values. The XML and Parcel constructors delegate to the primary
 * constructor, which rejects nulls. writeToParcel and the Parcel constructor share one field
 * order. The image is not stored but comes from ReferenceImageResolver, and equals and hashCode
 * cover all five fields.
 */
package app.booking;

import android.os.Parcel;
import android.os.Parcelable;

import app.api.XmlParser;
import app.jalvoro.model.ImageInfo;
import kotlin.jvm.internal.Intrinsics;
import org.w3c.dom.Element;

public final class ReferenceDataXml implements ReferenceData {
    /**
     * Public static CREATOR is the factory Android looks up when it rebuilds this Parcelable.
     */
    public static final ReferenceDataXml.ReferenceDataXmlCreator CREATOR = new ReferenceDataXml.ReferenceDataXmlCreator();
    private final String idCard;
    private final String clienteDescr;
    /**
     * Not declared in ReferenceData, so it is reachable only through getCell on this class.
     */
    private final String cell;
    private final String email;
    private final String leaf;

    // Reads the fields in the order written by writeToParcel; missing strings become empty.
    public ReferenceDataXml(Parcel parcel) {
        // Positional: the five reads fill idCard, clienteDescr, cell, email and leaf in that
        // order.
        this(readStringOrEmpty(parcel),
                readStringOrEmpty(parcel),
                readStringOrEmpty(parcel),
                readStringOrEmpty(parcel),
                readStringOrEmpty(parcel));
    }

    @Override
    public String getEmail() {
        return this.email;
    }

    @Override
    public String getLeaf() {
        return this.leaf;
    }

    @Override
    public String getIdCard() {
        return this.idCard;
    }

    /**
     * Ignores this record's fields and returns whatever image the resolver supplies, so every
     * instance reports the same image.
     */
    @Override
    public ImageInfo getImage() {
        return ReferenceData.ReferenceImageResolver.resolveImage(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getClienteDescr() {
        return this.clienteDescr;
    }

    /**
     * Compares the same five fields that hashCode uses, stopping at the first mismatch.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ReferenceDataXml)) {
            return false;
        } else {
            ReferenceDataXml that = (ReferenceDataXml)other;
            if (!Intrinsics.areEqual(this.idCard, that.idCard)) {
                return false;
            } else if (!Intrinsics.areEqual(this.clienteDescr, that.clienteDescr)) {
                return false;
            } else if (!Intrinsics.areEqual(this.cell, that.cell)) {
                return false;
            } else if (!Intrinsics.areEqual(this.email, that.email)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.leaf, that.leaf);
            }
        }
    }

    @Override
    public String toString() {
        return "ReferenzaDataXml(idCard=" + this.idCard + ", clienteDescr=" + this.clienteDescr + ", cell=" + this.cell + ", email=" + this.email + ", leaf=" + this.leaf + ")";
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier polynomial over the five fields; none can be null, since the
        // primary constructor rejects nulls.
        int result = this.idCard.hashCode();
        result = result * 31 + this.clienteDescr.hashCode();
        result = result * 31 + this.cell.hashCode();
        result = result * 31 + this.email.hashCode();
        return result * 31 + this.leaf.hashCode();
    }

    public String getCell() {
        return this.cell;
    }

    /**
     * Writes the five strings in the order the Parcel constructor reads them; flags is ignored.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeString(this.getIdCard());
        parcel.writeString(this.getClienteDescr());
        parcel.writeString(this.getCell());
        parcel.writeString(this.getEmail());
        parcel.writeString(this.getLeaf());
    }

    /**
     * Rejects a null in any argument through checkNotNullParameter; empty strings are accepted.
     */
    public ReferenceDataXml(String idCard, String clienteDescr, String cell, String email, String leaf) {
        Intrinsics.checkNotNullParameter(idCard, "idCard");
        Intrinsics.checkNotNullParameter(clienteDescr, "clienteDescr");
        Intrinsics.checkNotNullParameter(cell, "cell");
        Intrinsics.checkNotNullParameter(email, "email");
        Intrinsics.checkNotNullParameter(leaf, "leaf");
        this.idCard = idCard;
        this.clienteDescr = clienteDescr;
        this.cell = cell;
        this.email = email;
        this.leaf = leaf;
    }

    /**
     * Maps the tags AD_idcard, AD_clientedescr, AD_cell, AD_email and AD_foglia one to one onto
     * the five fields.
     */
    public ReferenceDataXml(Element element) {
        this(XmlParser.INSTANCE.getText(element, "AD_idcard"),
                XmlParser.INSTANCE.getText(element, "AD_clientedescr"),
                XmlParser.INSTANCE.getText(element, "AD_cell"),
                XmlParser.INSTANCE.getText(element, "AD_email"),
                XmlParser.INSTANCE.getText(element, "AD_foglia"));
    }

    /**
     * Turns a null from readString into "" so the primary constructor's checks do not throw.
     */
    private static String readStringOrEmpty(Parcel parcel) {
        String value = parcel.readString();
        return value == null ? "" : value;
    }

    public static final class ReferenceDataXmlCreator implements Parcelable.Creator<ReferenceDataXml> {
        private ReferenceDataXmlCreator() {
        }

        @Override
        public ReferenceDataXml createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new ReferenceDataXml(parcel);
        }

        @Override
        public ReferenceDataXml[] newArray(int size) {
            return new ReferenceDataXml[size];
        }
    }
}
