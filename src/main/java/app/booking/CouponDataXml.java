/*
 * Holds one coupon as an immutable set of 33 values: 28 strings, an ImageInfo and four TextStyle
 * rows, each checked non-null on construction. The values come from one of three sources. From an
 * XML Element, each value is read from an AD_ child tag, and the four validity dates have every
 * "//" removed. The values can also arrive as a flat list of 37 strings, or be read back from a
 * Parcel. The flat-string constructor wraps the image URI in an ImageInfo and pairs each row text
 * with its param into a TextStyle before delegating to the primary constructor. writeToParcel
 * emits the same 37 strings, read through overridden getters such as getStatus and getCode (which
 * return the code and urlTitle fields), in the order the Parcel constructor reads them, so the two
 * must change together.
 */
package app.booking;

import android.os.Parcel;
import android.os.Parcelable;

import app.jalvoro.model.ImageInfo;
import kotlin.text.StringsKt;
import app.api.XmlParser;
import java.util.Objects;
import org.w3c.dom.Element;
import kotlin.jvm.internal.Intrinsics;

public final class CouponDataXml implements BookingItem {

    /**
     * Android looks up this Parcelable.Creator by its field name to rebuild instances from a
     * Parcel; it delegates to the Parcel constructor.
     */
    public static final Creator CREATOR = new Creator();
    /**
     * This and the following string fields keep values exactly as passed in. The primary
     * constructor rejects null for each, so equals, hashCode and writeToParcel never meet null
     * here.
     */
    private final String code;
    private final String title;
    private final String subtitle;
    private final String category;
    private final String barcode;
    private final String type;
    /**
     * Prices and the discount percent stay strings. No number parsing happens in this class, so
     * whatever text AD_prezzointero, AD_prezzoscontato and AD_percsconto carried is kept as is.
     */
    private final String fullPrice;
    private final String discountedPrice;
    private final String advertising;
    private final String discountPercent;
    /**
     * Pickup window from AD_validitaritirodal and AD_validitaritiroal; when built from an Element,
     * these two have every "//" removed.
     */
    private final String pickupValidFrom;
    private final String pickupValidTo;
    private final String pickupRemaining;
    private final String pickupTotal;
    /**
     * In the Element constructor only the usage from and to values are stripped of "//"; the type
     * and days values are kept as read.
     */
    private final String usageValidityType;
    private final String usageValidFrom;
    private final String usageValidTo;
    private final String usageValidDays;
    private final String postalCode;
    private final String city;
    private final String province;
    private final String description;
    private final String pointOfSale;
    /**
     * The flat-string constructor builds this from the image URI alone, and only that URI is
     * written to a Parcel.
     */
    private final ImageInfo image;
    /**
     * Read from AD_immagini as a single string; nothing here splits it into separate entries.
     */
    private final String slideImages;
    private final String url;
    private final String urlTitle;
    private final String request;
    private final String status;
    /**
     * Four display rows, each pairing an AD_rigatestoNN text with the matching AD_rigaparamNN
     * param. Only the text and param of each row survive a Parcel round trip.
     */
    private final TextStyle rowFormat1;
    private final TextStyle rowFormat2;
    private final TextStyle rowFormat3;
    private final TextStyle rowFormat4;

    /**
     * Primary constructor, where every construction path ends. Each of the 33 arguments goes
     * through Intrinsics.checkNotNullParameter, which throws, naming the parameter, if it is null.
     * Arguments are stored in position order without copying or trimming.
     */
    public CouponDataXml(String codice, String titolo, String sottotitolo, String categoria, String barcode, String tipo, String prezzoIntero, String prezzoScontato, String pubblicita, String percSconto, String validitaRitiroDal, String validitaRitiroAl, String ritiroResiduo, String ritiroTotale, String validitaUtilizzoTipo, String validitaUtilizzoDal, String validitaUtilizzoAl, String validitaUtilizzoGiorni, String cap, String citta, String prov, String desc, String pdv, ImageInfo image, String slideImages, String url, String urlTitolo, String richiedi, String stato, TextStyle rowFormat1, TextStyle rowFormat2, TextStyle rowFormat3, TextStyle rowFormat4) {
        Intrinsics.checkNotNullParameter(codice, "codice");
        Intrinsics.checkNotNullParameter(titolo, "titolo");
        Intrinsics.checkNotNullParameter(sottotitolo, "sottotitolo");
        Intrinsics.checkNotNullParameter(categoria, "categoria");
        Intrinsics.checkNotNullParameter(barcode, "barcode");
        Intrinsics.checkNotNullParameter(tipo, "tipo");
        Intrinsics.checkNotNullParameter(prezzoIntero, "prezzoIntero");
        Intrinsics.checkNotNullParameter(prezzoScontato, "prezzoScontato");
        Intrinsics.checkNotNullParameter(pubblicita, "pubblicita");
        Intrinsics.checkNotNullParameter(percSconto, "percSconto");
        Intrinsics.checkNotNullParameter(validitaRitiroDal, "validitaRitiroDal");
        Intrinsics.checkNotNullParameter(validitaRitiroAl, "validitaRitiroAl");
        Intrinsics.checkNotNullParameter(ritiroResiduo, "ritiroResiduo");
        Intrinsics.checkNotNullParameter(ritiroTotale, "ritiroTotale");
        Intrinsics.checkNotNullParameter(validitaUtilizzoTipo, "validitaUtilizzoTipo");
        Intrinsics.checkNotNullParameter(validitaUtilizzoDal, "validitaUtilizzoDal");
        Intrinsics.checkNotNullParameter(validitaUtilizzoAl, "validitaUtilizzoAl");
        Intrinsics.checkNotNullParameter(validitaUtilizzoGiorni, "validitaUtilizzoGiorni");
        Intrinsics.checkNotNullParameter(cap, "cap");
        Intrinsics.checkNotNullParameter(citta, "citta");
        Intrinsics.checkNotNullParameter(prov, "prov");
        Intrinsics.checkNotNullParameter(desc, "desc");
        Intrinsics.checkNotNullParameter(pdv, "pdv");
        Intrinsics.checkNotNullParameter(image, "image");
        Intrinsics.checkNotNullParameter(slideImages, "slideImages");
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(urlTitolo, "urlTitolo");
        Intrinsics.checkNotNullParameter(richiedi, "richiedi");
        Intrinsics.checkNotNullParameter(stato, "stato");
        Intrinsics.checkNotNullParameter(rowFormat1, "rowFormat1");
        Intrinsics.checkNotNullParameter(rowFormat2, "rowFormat2");
        Intrinsics.checkNotNullParameter(rowFormat3, "rowFormat3");
        Intrinsics.checkNotNullParameter(rowFormat4, "rowFormat4");
        // Each Italian-named parameter maps one to one onto the field in the same position, for
        // example codice into code and stato into status.
        this.code = codice;
        this.title = titolo;
        this.subtitle = sottotitolo;
        this.category = categoria;
        this.barcode = barcode;
        this.type = tipo;
        this.fullPrice = prezzoIntero;
        this.discountedPrice = prezzoScontato;
        this.advertising = pubblicita;
        this.discountPercent = percSconto;
        this.pickupValidFrom = validitaRitiroDal;
        this.pickupValidTo = validitaRitiroAl;
        this.pickupRemaining = ritiroResiduo;
        this.pickupTotal = ritiroTotale;
        this.usageValidityType = validitaUtilizzoTipo;
        this.usageValidFrom = validitaUtilizzoDal;
        this.usageValidTo = validitaUtilizzoAl;
        this.usageValidDays = validitaUtilizzoGiorni;
        this.postalCode = cap;
        this.city = citta;
        this.province = prov;
        this.description = desc;
        this.pointOfSale = pdv;
        this.image = image;
        this.slideImages = slideImages;
        this.url = url;
        this.urlTitle = urlTitolo;
        this.request = richiedi;
        this.status = stato;
        this.rowFormat1 = rowFormat1;
        this.rowFormat2 = rowFormat2;
        this.rowFormat3 = rowFormat3;
        this.rowFormat4 = rowFormat4;
    }

    /**
     * Takes all 37 values as plain strings, the form the XML and Parcel constructors produce.
     * Argument 24 becomes the URI of a new ImageInfo. text1 to text4 are paired in order with
     * param1 to param4, so text2 and param2 form rowFormat2.
     */
    public CouponDataXml(String codice, String titolo, String sottotitolo, String categoria, String barcode, String tipo, String prezzoIntero, String prezzoScontato, String pubblicita, String percSconto, String validitaRitiroDal, String validitaRitiroAl, String ritiroResiduo, String ritiroTotale, String validitaUtilizzoTipo, String validitaUtilizzoDal, String validitaUtilizzoAl, String validitaUtilizzoGiorni, String cap, String citta, String prov, String desc, String pdv, String imageUri, String sliderImages, String url, String urlTitolo, String richiedi, String stato, String text1, String text2, String text3, String text4, String param1, String param2, String param3, String param4) {
        // The ImageInfo and each TextStyle also receive fixed extra arguments; between rows, only
        // the text and param given to TextStyle vary.
        this(
            codice,
            titolo,
            sottotitolo,
            categoria,
            barcode,
            tipo,
            prezzoIntero,
            prezzoScontato,
            pubblicita,
            percSconto,
            validitaRitiroDal,
            validitaRitiroAl,
            ritiroResiduo,
            ritiroTotale,
            validitaUtilizzoTipo,
            validitaUtilizzoDal,
            validitaUtilizzoAl,
            validitaUtilizzoGiorni,
            cap,
            citta,
            prov,
            desc,
            pdv,
            new ImageInfo(imageUri, null, null, 6, null),
            sliderImages,
            url,
            urlTitolo,
            richiedi,
            stato,
            new TextStyle(text1, param1, 0, 0, null, 28, null),
            new TextStyle(text2, param2, 0, 0, null, 28, null),
            new TextStyle(text3, param3, 0, 0, null, 28, null),
            new TextStyle(text4, param4, 0, 0, null, 28, null)
        );
        // Java requires this(...) to come first, so these checks run only after the delegated
        // constructor returns. The 28 values passed straight through were already checked there;
        // imageUri and the row texts and params are checked as strings here for the first time.
        Intrinsics.checkNotNullParameter(codice, "codice");
        Intrinsics.checkNotNullParameter(titolo, "titolo");
        Intrinsics.checkNotNullParameter(sottotitolo, "sottotitolo");
        Intrinsics.checkNotNullParameter(categoria, "categoria");
        Intrinsics.checkNotNullParameter(barcode, "barcode");
        Intrinsics.checkNotNullParameter(tipo, "tipo");
        Intrinsics.checkNotNullParameter(prezzoIntero, "prezzoIntero");
        Intrinsics.checkNotNullParameter(prezzoScontato, "prezzoScontato");
        Intrinsics.checkNotNullParameter(pubblicita, "pubblicita");
        Intrinsics.checkNotNullParameter(percSconto, "percSconto");
        Intrinsics.checkNotNullParameter(validitaRitiroDal, "validitaRitiroDal");
        Intrinsics.checkNotNullParameter(validitaRitiroAl, "validitaRitiroAl");
        Intrinsics.checkNotNullParameter(ritiroResiduo, "ritiroResiduo");
        Intrinsics.checkNotNullParameter(ritiroTotale, "ritiroTotale");
        Intrinsics.checkNotNullParameter(validitaUtilizzoTipo, "validitaUtilizzoTipo");
        Intrinsics.checkNotNullParameter(validitaUtilizzoDal, "validitaUtilizzoDal");
        Intrinsics.checkNotNullParameter(validitaUtilizzoAl, "validitaUtilizzoAl");
        Intrinsics.checkNotNullParameter(validitaUtilizzoGiorni, "validitaUtilizzoGiorni");
        Intrinsics.checkNotNullParameter(cap, "cap");
        Intrinsics.checkNotNullParameter(citta, "citta");
        Intrinsics.checkNotNullParameter(prov, "prov");
        Intrinsics.checkNotNullParameter(desc, "desc");
        Intrinsics.checkNotNullParameter(pdv, "pdv");
        Intrinsics.checkNotNullParameter(imageUri, "imageUri");
        Intrinsics.checkNotNullParameter(sliderImages, "sliderImages");
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(urlTitolo, "urlTitolo");
        Intrinsics.checkNotNullParameter(richiedi, "richiedi");
        Intrinsics.checkNotNullParameter(stato, "stato");
        Intrinsics.checkNotNullParameter(text1, "text1");
        Intrinsics.checkNotNullParameter(text2, "text2");
        Intrinsics.checkNotNullParameter(text3, "text3");
        Intrinsics.checkNotNullParameter(text4, "text4");
        Intrinsics.checkNotNullParameter(param1, "param1");
        Intrinsics.checkNotNullParameter(param2, "param2");
        Intrinsics.checkNotNullParameter(param3, "param3");
        Intrinsics.checkNotNullParameter(param4, "param4");
    }

    /**
     * Rebuilds a coupon from 37 strings read in sequence, in the exact order writeToParcel writes
     * them. Objects.requireNonNullElse turns a null read into an empty string, so the later
     * non-null checks never fail on parcel content. Reads are positional: the 24th string becomes
     * the image URI, the 30th to 33rd the row texts, and the 34th to 37th the row params.
     */
    public CouponDataXml(Parcel parcel) {
        this(
            Objects.requireNonNullElse(parcel.readString(), ""),
            Objects.requireNonNullElse(parcel.readString(), ""),
            Objects.requireNonNullElse(parcel.readString(), ""),
            Objects.requireNonNullElse(parcel.readString(), ""),
            Objects.requireNonNullElse(parcel.readString(), ""),
            Objects.requireNonNullElse(parcel.readString(), ""),
            Objects.requireNonNullElse(parcel.readString(), ""),
            Objects.requireNonNullElse(parcel.readString(), ""),
            Objects.requireNonNullElse(parcel.readString(), ""),
            Objects.requireNonNullElse(parcel.readString(), ""),
            Objects.requireNonNullElse(parcel.readString(), ""),
            Objects.requireNonNullElse(parcel.readString(), ""),
            Objects.requireNonNullElse(parcel.readString(), ""),
            Objects.requireNonNullElse(parcel.readString(), ""),
            Objects.requireNonNullElse(parcel.readString(), ""),
            Objects.requireNonNullElse(parcel.readString(), ""),
            Objects.requireNonNullElse(parcel.readString(), ""),
            Objects.requireNonNullElse(parcel.readString(), ""),
            Objects.requireNonNullElse(parcel.readString(), ""),
            Objects.requireNonNullElse(parcel.readString(), ""),
            Objects.requireNonNullElse(parcel.readString(), ""),
            Objects.requireNonNullElse(parcel.readString(), ""),
            Objects.requireNonNullElse(parcel.readString(), ""),
            Objects.requireNonNullElse(parcel.readString(), ""),
            Objects.requireNonNullElse(parcel.readString(), ""),
            Objects.requireNonNullElse(parcel.readString(), ""),
            Objects.requireNonNullElse(parcel.readString(), ""),
            Objects.requireNonNullElse(parcel.readString(), ""),
            Objects.requireNonNullElse(parcel.readString(), ""),
            Objects.requireNonNullElse(parcel.readString(), ""),
            Objects.requireNonNullElse(parcel.readString(), ""),
            Objects.requireNonNullElse(parcel.readString(), ""),
            Objects.requireNonNullElse(parcel.readString(), ""),
            Objects.requireNonNullElse(parcel.readString(), ""),
            Objects.requireNonNullElse(parcel.readString(), ""),
            Objects.requireNonNullElse(parcel.readString(), ""),
            Objects.requireNonNullElse(parcel.readString(), "")
        );
        // This check runs after all reads because this(...) must come first;
        // Creator.createFromParcel checks the parcel before calling here.
        Intrinsics.checkNotNullParameter(parcel, "parcel");
    }

    /**
     * Builds a coupon from an XML element by reading 37 AD_ child tags through
     * XmlParser.getTextOrDefault in its default-argument form, in the order the flat-string
     * constructor takes them. AD_immagine supplies the image URI, AD_immagini the slide images and
     * AD_statocoupon the status. AD_rigatesto01 to 04 and AD_rigaparam01 to 04 supply the four
     * rows.
     */
    public CouponDataXml(Element element) {
        // For the four validity dates, StringsKt.replace with ignoreCase false removes every "//",
        // scanning left to right without overlap. So "a//b" becomes "ab" and "///" becomes "/".
        // All other tags pass through unchanged.
        this(
            XmlParser.getTextOrDefault$default(XmlParser.INSTANCE, element, "AD_codice", (String) null, 2, (Object) null),
            XmlParser.getTextOrDefault$default(XmlParser.INSTANCE, element, "AD_titolo", (String) null, 2, (Object) null),
            XmlParser.getTextOrDefault$default(XmlParser.INSTANCE, element, "AD_sottotitolo", (String) null, 2, (Object) null),
            XmlParser.getTextOrDefault$default(XmlParser.INSTANCE, element, "AD_categoria", (String) null, 2, (Object) null),
            XmlParser.getTextOrDefault$default(XmlParser.INSTANCE, element, "AD_barcode", (String) null, 2, (Object) null),
            XmlParser.getTextOrDefault$default(XmlParser.INSTANCE, element, "AD_tipo", (String) null, 2, (Object) null),
            XmlParser.getTextOrDefault$default(XmlParser.INSTANCE, element, "AD_prezzointero", (String) null, 2, (Object) null),
            XmlParser.getTextOrDefault$default(XmlParser.INSTANCE, element, "AD_prezzoscontato", (String) null, 2, (Object) null),
            XmlParser.getTextOrDefault$default(XmlParser.INSTANCE, element, "AD_pubblicita", (String) null, 2, (Object) null),
            XmlParser.getTextOrDefault$default(XmlParser.INSTANCE, element, "AD_percsconto", (String) null, 2, (Object) null),
            StringsKt.replace(XmlParser.getTextOrDefault$default(XmlParser.INSTANCE, element, "AD_validitaritirodal", (String) null, 2, (Object) null), "//", "", false),
            StringsKt.replace(XmlParser.getTextOrDefault$default(XmlParser.INSTANCE, element, "AD_validitaritiroal", (String) null, 2, (Object) null), "//", "", false),
            XmlParser.getTextOrDefault$default(XmlParser.INSTANCE, element, "AD_ritiroresiduo", (String) null, 2, (Object) null),
            XmlParser.getTextOrDefault$default(XmlParser.INSTANCE, element, "AD_ritirototale", (String) null, 2, (Object) null),
            XmlParser.getTextOrDefault$default(XmlParser.INSTANCE, element, "AD_validitautilizzotipo", (String) null, 2, (Object) null),
            StringsKt.replace(XmlParser.getTextOrDefault$default(XmlParser.INSTANCE, element, "AD_validitautilizzodal", (String) null, 2, (Object) null), "//", "", false),
            StringsKt.replace(XmlParser.getTextOrDefault$default(XmlParser.INSTANCE, element, "AD_validitautilizzoal", (String) null, 2, (Object) null), "//", "", false),
            XmlParser.getTextOrDefault$default(XmlParser.INSTANCE, element, "AD_validitautilizzogiorni", (String) null, 2, (Object) null),
            XmlParser.getTextOrDefault$default(XmlParser.INSTANCE, element, "AD_cap", (String) null, 2, (Object) null),
            XmlParser.getTextOrDefault$default(XmlParser.INSTANCE, element, "AD_citta", (String) null, 2, (Object) null),
            XmlParser.getTextOrDefault$default(XmlParser.INSTANCE, element, "AD_prov", (String) null, 2, (Object) null),
            XmlParser.getTextOrDefault$default(XmlParser.INSTANCE, element, "AD_descr", (String) null, 2, (Object) null),
            XmlParser.getTextOrDefault$default(XmlParser.INSTANCE, element, "AD_pdv", (String) null, 2, (Object) null),
            XmlParser.getTextOrDefault$default(XmlParser.INSTANCE, element, "AD_immagine", (String) null, 2, (Object) null),
            XmlParser.getTextOrDefault$default(XmlParser.INSTANCE, element, "AD_immagini", (String) null, 2, (Object) null),
            XmlParser.getTextOrDefault$default(XmlParser.INSTANCE, element, "AD_url", (String) null, 2, (Object) null),
            XmlParser.getTextOrDefault$default(XmlParser.INSTANCE, element, "AD_urltitolo", (String) null, 2, (Object) null),
            XmlParser.getTextOrDefault$default(XmlParser.INSTANCE, element, "AD_richiedi", (String) null, 2, (Object) null),
            XmlParser.getTextOrDefault$default(XmlParser.INSTANCE, element, "AD_statocoupon", (String) null, 2, (Object) null),
            XmlParser.getTextOrDefault$default(XmlParser.INSTANCE, element, "AD_rigatesto01", (String) null, 2, (Object) null),
            XmlParser.getTextOrDefault$default(XmlParser.INSTANCE, element, "AD_rigatesto02", (String) null, 2, (Object) null),
            XmlParser.getTextOrDefault$default(XmlParser.INSTANCE, element, "AD_rigatesto03", (String) null, 2, (Object) null),
            XmlParser.getTextOrDefault$default(XmlParser.INSTANCE, element, "AD_rigatesto04", (String) null, 2, (Object) null),
            XmlParser.getTextOrDefault$default(XmlParser.INSTANCE, element, "AD_rigaparam01", (String) null, 2, (Object) null),
            XmlParser.getTextOrDefault$default(XmlParser.INSTANCE, element, "AD_rigaparam02", (String) null, 2, (Object) null),
            XmlParser.getTextOrDefault$default(XmlParser.INSTANCE, element, "AD_rigaparam03", (String) null, 2, (Object) null),
            XmlParser.getTextOrDefault$default(XmlParser.INSTANCE, element, "AD_rigaparam04", (String) null, 2, (Object) null)
        );
        // Runs only after every tag has been read, since this(...) must come first.
        Intrinsics.checkNotNullParameter(element, "element");
    }

    /**
     * Returns the status field from AD_statocoupon. writeToParcel sends it as the 29th string,
     * which the Parcel constructor passes back as stato.
     */
    @Override
    public String getRowText1() {
        return this.status;
    }

    /**
     * Returns the province field from AD_prov, written as the 21st parcel string.
     */
    @Override
    public String getSectionCode() {
        return this.province;
    }

    /**
     * Usage end from AD_validitautilizzoal, already stripped of "//" when built from XML; the 17th
     * parcel string.
     */
    public String getUsageValidTo() {
        return this.usageValidTo;
    }

    /**
     * Returns the advertising field from AD_pubblicita, the 9th parcel string.
     */
    @Override
    public String getRowParam3() {
        return this.advertising;
    }

    /**
     * Returns the urlTitle field from AD_urltitolo, which writeToParcel sends as the 27th string;
     * the code field comes from getStatus.
     */
    @Override
    public String getCode() {
        return this.urlTitle;
    }

    /**
     * Usage start from AD_validitautilizzodal, stripped of "//" when built from XML; the 16th
     * parcel string.
     */
    public String getUsageValidFrom() {
        return this.usageValidFrom;
    }

    /**
     * Value of AD_ritirototale, kept as a string; the 14th parcel string.
     */
    public String getPickupTotal() {
        return this.pickupTotal;
    }

    /**
     * Returns the subtitle field from AD_sottotitolo, the 3rd parcel string.
     */
    @Override
    public String getBookingTime() {
        return this.subtitle;
    }

    /**
     * Value of AD_validitautilizzogiorni, kept as read; the 18th parcel string.
     */
    public String getUsageValidDays() {
        return this.usageValidDays;
    }

    /**
     * Returns the discountedPrice field from AD_prezzoscontato, the 8th parcel string.
     */
    @Override
    public String getRowParam1() {
        return this.discountedPrice;
    }

    /**
     * Only this image's URI is written to a Parcel, so a restored copy holds an ImageInfo rebuilt
     * with the flat constructor's fixed extra arguments.
     */
    @Override
    public ImageInfo getImage() {
        return this.image;
    }

    /**
     * Returns the fullPrice field, read from AD_prezzointero and written as the 7th parcel string.
     */
    @Override
    public String getImageUrl() {
        return this.fullPrice;
    }

    /**
     * Pickup end from AD_validitaritiroal, stripped of "//" when built from XML; the 12th parcel
     * string.
     */
    public String getPickupValidTo() {
        return this.pickupValidTo;
    }

    /**
     * Returns 0, reporting no special objects such as file descriptors among the parcel contents,
     * which here are only strings.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Value of AD_descr, the 22nd parcel string.
     */
    public String getDescription() {
        return this.description;
    }

    /**
     * Compares all 33 fields in declaration order with Intrinsics.areEqual, so ImageInfo and
     * TextStyle use their own equals.
     */
    @Override
    public boolean equals(Object other) {
        // The identity shortcut skips the field-by-field comparison.
        if (this == other) {
            return true;
        }
        // Also covers null, since instanceof is false for null; no subclass can pass here because
        // the class is final.
        if (!(other instanceof CouponDataXml)) {
            return false;
        }
        CouponDataXml couponDataXml = (CouponDataXml) other;
        // Stops at the first differing field; any mismatch, including one in the image or a single
        // row style, makes the coupons unequal.
        if (!Intrinsics.areEqual(this.code, couponDataXml.code) || !Intrinsics.areEqual(this.title, couponDataXml.title) || !Intrinsics.areEqual(this.subtitle, couponDataXml.subtitle) || !Intrinsics.areEqual(this.category, couponDataXml.category) || !Intrinsics.areEqual(this.barcode, couponDataXml.barcode) || !Intrinsics.areEqual(this.type, couponDataXml.type) || !Intrinsics.areEqual(this.fullPrice, couponDataXml.fullPrice) || !Intrinsics.areEqual(this.discountedPrice, couponDataXml.discountedPrice) || !Intrinsics.areEqual(this.advertising, couponDataXml.advertising) || !Intrinsics.areEqual(this.discountPercent, couponDataXml.discountPercent) || !Intrinsics.areEqual(this.pickupValidFrom, couponDataXml.pickupValidFrom) || !Intrinsics.areEqual(this.pickupValidTo, couponDataXml.pickupValidTo) || !Intrinsics.areEqual(this.pickupRemaining, couponDataXml.pickupRemaining) || !Intrinsics.areEqual(this.pickupTotal, couponDataXml.pickupTotal) || !Intrinsics.areEqual(this.usageValidityType, couponDataXml.usageValidityType) || !Intrinsics.areEqual(this.usageValidFrom, couponDataXml.usageValidFrom) || !Intrinsics.areEqual(this.usageValidTo, couponDataXml.usageValidTo) || !Intrinsics.areEqual(this.usageValidDays, couponDataXml.usageValidDays) || !Intrinsics.areEqual(this.postalCode, couponDataXml.postalCode) || !Intrinsics.areEqual(this.city, couponDataXml.city) || !Intrinsics.areEqual(this.province, couponDataXml.province) || !Intrinsics.areEqual(this.description, couponDataXml.description) || !Intrinsics.areEqual(this.pointOfSale, couponDataXml.pointOfSale) || !Intrinsics.areEqual(this.image, couponDataXml.image) || !Intrinsics.areEqual(this.slideImages, couponDataXml.slideImages) || !Intrinsics.areEqual(this.url, couponDataXml.url) || !Intrinsics.areEqual(this.urlTitle, couponDataXml.urlTitle) || !Intrinsics.areEqual(this.request, couponDataXml.request) || !Intrinsics.areEqual(this.status, couponDataXml.status) || !Intrinsics.areEqual(this.rowFormat1, couponDataXml.rowFormat1) || !Intrinsics.areEqual(this.rowFormat2, couponDataXml.rowFormat2) || !Intrinsics.areEqual(this.rowFormat3, couponDataXml.rowFormat3) || !Intrinsics.areEqual(this.rowFormat4, couponDataXml.rowFormat4)) {
            return false;
        }
        return true;
    }

    /**
     * Second display row, built from AD_rigatesto02 and AD_rigaparam02.
     */
    @Override
    public TextStyle getRowFormat2() {
        return this.rowFormat2;
    }

    /**
     * Returns the slideImages field from AD_immagini, the 25th parcel string.
     */
    @Override
    public String getRowText2() {
        return this.slideImages;
    }

    /**
     * Third display row, built from AD_rigatesto03 and AD_rigaparam03.
     */
    @Override
    public TextStyle getRowFormat3() {
        return this.rowFormat3;
    }

    /**
     * Returns the pointOfSale field from AD_pdv, the 23rd parcel string.
     */
    @Override
    public String getRowParam2() {
        return this.pointOfSale;
    }

    /**
     * Returns the discountPercent field from AD_percsconto, the 10th parcel string.
     */
    @Override
    public String getRowText3() {
        return this.discountPercent;
    }

    /**
     * Value of AD_validitautilizzotipo, not stripped of "//"; the 15th parcel string.
     */
    public String getUsageValidityType() {
        return this.usageValidityType;
    }

    /**
     * Combines all 33 field hashes in the order equals compares them, multiplying the running
     * value by 31 before adding the next, so equal coupons get equal hashes.
     */
    public int hashCode() {
        // Calls hashCode directly on each field, relying on the constructor's non-null checks; int
        // overflow simply wraps. Worked start: code "a" (hash 97) and title "b" (hash 98) give 97
        // * 31 + 98 = 3105 before the subtitle is added.
        return (((((((((((((((((((((((((((((((this.code.hashCode() * 31 + this.title.hashCode())
                * 31 + this.subtitle.hashCode()) * 31 + this.category.hashCode()) * 31 + this.barcode.hashCode())
                * 31 + this.type.hashCode()) * 31 + this.fullPrice.hashCode()) * 31 + this.discountedPrice.hashCode())
                * 31 + this.advertising.hashCode()) * 31 + this.discountPercent.hashCode())
                * 31 + this.pickupValidFrom.hashCode()) * 31 + this.pickupValidTo.hashCode())
                * 31 + this.pickupRemaining.hashCode()) * 31 + this.pickupTotal.hashCode())
                * 31 + this.usageValidityType.hashCode()) * 31 + this.usageValidFrom.hashCode())
                * 31 + this.usageValidTo.hashCode()) * 31 + this.usageValidDays.hashCode())
                * 31 + this.postalCode.hashCode()) * 31 + this.city.hashCode()) * 31 + this.province.hashCode())
                * 31 + this.description.hashCode()) * 31 + this.pointOfSale.hashCode()) * 31 + this.image.hashCode())
                * 31 + this.slideImages.hashCode()) * 31 + this.url.hashCode()) * 31 + this.urlTitle.hashCode())
                * 31 + this.request.hashCode()) * 31 + this.status.hashCode()) * 31 + this.rowFormat1.hashCode())
                * 31 + this.rowFormat2.hashCode()) * 31 + this.rowFormat3.hashCode()) * 31 + this.rowFormat4.hashCode();
    }

    /**
     * Fourth display row, built from AD_rigatesto04 and AD_rigaparam04.
     */
    @Override
    public TextStyle getRowFormat4() {
        return this.rowFormat4;
    }

    /**
     * Pickup start from AD_validitaritirodal, stripped of "//" when built from XML; the 11th
     * parcel string.
     */
    public String getPickupValidFrom() {
        return this.pickupValidFrom;
    }

    /**
     * Value of AD_barcode, kept as read; the 5th parcel string.
     */
    public String getBarcode() {
        return this.barcode;
    }

    /**
     * First display row, built from AD_rigatesto01 and AD_rigaparam01; its text and param are the
     * 30th and 34th parcel strings.
     */
    @Override
    public TextStyle getRowFormat1() {
        return this.rowFormat1;
    }

    /**
     * Returns the code field from AD_codice. writeToParcel writes it first, so it must stay the
     * first string the Parcel constructor reads.
     */
    @Override
    public String getStatus() {
        return this.code;
    }

    /**
     * Value of AD_cap, the 19th parcel string.
     */
    public String getPostalCode() {
        return this.postalCode;
    }

    /**
     * Value of AD_categoria, the 4th parcel string.
     */
    public String getCategory() {
        return this.category;
    }

    /**
     * Returns the type field from AD_tipo, the 6th parcel string.
     */
    @Override
    public String getRowParam4() {
        return this.type;
    }

    /**
     * Returns the url field from AD_url, the 26th parcel string.
     */
    @Override
    public String getBookingTitle() {
        return this.url;
    }

    /**
     * Returns the title field from AD_titolo, the 2nd parcel string.
     */
    @Override
    public String getSectionTitle() {
        return this.title;
    }

    /**
     * Value of AD_ritiroresiduo, the 13th parcel string.
     */
    public String getPickupRemaining() {
        return this.pickupRemaining;
    }

    /**
     * Labels values with the constructor's Italian parameter names rather than the field names,
     * for example stato= for status and urlTitolo= for urlTitle. The image and row styles print
     * through their own toString.
     */
    public String toString() {
        String str = this.code;
        String str2 = this.title;
        String str3 = this.subtitle;
        String str4 = this.category;
        String str5 = this.barcode;
        String str6 = this.type;
        String str7 = this.fullPrice;
        String str8 = this.discountedPrice;
        String str9 = this.advertising;
        String str10 = this.discountPercent;
        String str11 = this.pickupValidFrom;
        String str12 = this.pickupValidTo;
        String str13 = this.pickupRemaining;
        String str14 = this.pickupTotal;
        String str15 = this.usageValidityType;
        String str16 = this.usageValidFrom;
        String str17 = this.usageValidTo;
        String str18 = this.usageValidDays;
        String str19 = this.postalCode;
        String str20 = this.city;
        String str21 = this.province;
        String str22 = this.description;
        String str23 = this.pointOfSale;
        ImageInfo imageInfo = this.image;
        String str24 = this.slideImages;
        String str25 = this.url;
        String str26 = this.urlTitle;
        String str27 = this.request;
        String str28 = this.status;
        TextStyle textStyle = this.rowFormat1;
        TextStyle textStyle2 = this.rowFormat2;
        TextStyle textStyle3 = this.rowFormat3;
        TextStyle textStyle4 = this.rowFormat4;
        // Appends values in constructor parameter order, which matches the field declaration
        // order.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("CouponDataXml(codice=");
        stringBuilder.append(str).append(", titolo=").append(str2).append(", sottotitolo=");
        stringBuilder.append(str3).append(", categoria=").append(str4).append(", barcode=");
        stringBuilder.append(str5).append(", tipo=").append(str6).append(", prezzoIntero=");
        stringBuilder.append(str7).append(", prezzoScontato=").append(str8).append(", pubblicita=");
        stringBuilder.append(str9).append(", percSconto=").append(str10).append(", validitaRitiroDal=");
        stringBuilder.append(str11).append(", validitaRitiroAl=").append(str12).append(", ritiroResiduo=");
        stringBuilder.append(str13).append(", ritiroTotale=").append(str14).append(", validitaUtilizzoTipo=");
        stringBuilder.append(str15).append(", validitaUtilizzoDal=").append(str16).append(", validitaUtilizzoAl=");
        stringBuilder.append(str17).append(", validitaUtilizzoGiorni=").append(str18).append(", cap=");
        stringBuilder.append(str19).append(", citta=").append(str20).append(", prov=");
        stringBuilder.append(str21).append(", desc=").append(str22).append(", pdv=");
        stringBuilder.append(str23).append(", image=").append(imageInfo).append(", slideImages=");
        stringBuilder.append(str24).append(", url=").append(str25).append(", urlTitolo=");
        stringBuilder.append(str26).append(", richiedi=").append(str27).append(", stato=");
        stringBuilder.append(str28).append(", rowFormat1=").append(textStyle).append(", rowFormat2=");
        stringBuilder.append(textStyle2).append(", rowFormat3=").append(textStyle3).append(", rowFormat4=");
        stringBuilder.append(textStyle4).append(")");
        return stringBuilder.toString();
    }

    /**
     * Returns the request field from AD_richiedi, the 28th parcel string.
     */
    @Override
    public String getRowParam5() {
        return this.request;
    }

    /**
     * Writes 37 strings in the exact order the Parcel constructor reads them, going through
     * getters. Each getter must therefore keep returning the field that belongs at its position.
     * The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // Positions 1 to 29 follow the flat constructor: getStatus supplies code, getRowParam4
        // type, getImageUrl fullPrice, getRowParam6 city and getRowText1 status.
        parcel.writeString(getStatus());
        parcel.writeString(getSectionTitle());
        parcel.writeString(getBookingTime());
        parcel.writeString(getCategory());
        parcel.writeString(getBarcode());
        parcel.writeString(getRowParam4());
        parcel.writeString(getImageUrl());
        parcel.writeString(getRowParam1());
        parcel.writeString(getRowParam3());
        parcel.writeString(getRowText3());
        parcel.writeString(getPickupValidFrom());
        parcel.writeString(getPickupValidTo());
        parcel.writeString(getPickupRemaining());
        parcel.writeString(getPickupTotal());
        parcel.writeString(getUsageValidityType());
        parcel.writeString(getUsageValidFrom());
        parcel.writeString(getUsageValidTo());
        parcel.writeString(getUsageValidDays());
        parcel.writeString(getPostalCode());
        parcel.writeString(getRowParam6());
        parcel.writeString(getSectionCode());
        parcel.writeString(getDescription());
        parcel.writeString(getRowParam2());
        // Only the image URI is sent; on read, the flat constructor rebuilds the rest of the
        // ImageInfo from its fixed arguments.
        parcel.writeString(getImage().getUri());
        parcel.writeString(getRowText2());
        parcel.writeString(getBookingTitle());
        parcel.writeString(getCode());
        parcel.writeString(getRowParam5());
        parcel.writeString(getRowText1());
        // All four texts come before all four params, matching text1 to text4 and then param1 to
        // param4 in the flat constructor; interleaving them would mix texts and params on read.
        parcel.writeString(getRowFormat1().getText());
        parcel.writeString(getRowFormat2().getText());
        parcel.writeString(getRowFormat3().getText());
        parcel.writeString(getRowFormat4().getText());
        parcel.writeString(getRowFormat1().getParam());
        parcel.writeString(getRowFormat2().getParam());
        parcel.writeString(getRowFormat3().getParam());
        parcel.writeString(getRowFormat4().getParam());
    }

    /**
     * Returns the city field from AD_citta, the 20th parcel string.
     */
    @Override
    public String getRowParam6() {
        return this.city;
    }

    /**
     * Stateless factory reached through CREATOR; Android calls it to turn parcel data, or an array
     * request, back into coupons.
     */
    public static final class Creator implements Parcelable.Creator<CouponDataXml> {
        @Override
        public CouponDataXml createFromParcel(Parcel parcel) {
            // Checks the parcel before the Parcel constructor starts reading from it.
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new CouponDataXml(parcel);
        }

        /**
         * Returns an array of the given size filled with null, for the platform to populate.
         */
        @Override
        public CouponDataXml[] newArray(int size) {
            return new CouponDataXml[size];
        }
    }
}
