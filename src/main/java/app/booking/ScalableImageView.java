/*
 * Holds one record of about thirty text values, a favourite flag, an image and six styled text
 * rows, and exposes them through the PrizeData getters. Values arrive by several routes: direct
 * arguments, the 42-argument string constructor, the bit-mask default bridge, the no-argument
 * constructor, an XML element read tag by tag, or a Parcel written by writeToParcel. Every route
 * ends in the main constructor, which null-checks each reference and then derives the joined
 * address string. The parcel write and read sequences must keep the same order, because CREATOR
 * rebuilds an instance by reading values back in write order. Only the favourite flag can change
 * after construction.
 */
package app.booking;

import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;

import app.api.XmlParser;
import app.jalvoro.model.ImageInfo;
import kotlin.text.StringsKt;
import org.w3c.dom.Element;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Implements PrizeData, whose getters here return fields with unrelated names (getStatus returns
 * idPdv, getLink returns insegna). Follow the getter-to-field mapping below, not the names, when
 * changing either side.
 */
public final class ScalableImageView implements PrizeData {
    /**
     * Android looks up a static field named CREATOR to rebuild Parcelable objects; this one always
     * yields a ScalableImageView typed as PrizeData.
     */
    public static final ScalableImageView.PdvDataCreator CREATOR = new ScalableImageView.PdvDataCreator(null);
    private final String idPdv;
    private final String insegna;
    private final String orariRiga1;
    private final String orariRiga2;
    private final String ragSoc;
    private final String indirizzo;
    private final String cap;
    private final String citta;
    private final String prov;
    private final String nazione;
    private final String tel;
    private final String fax;
    private final String email;
    private final String pIva;
    private final String descAgg;
    private final String lat;
    private final String lon;
    private final String url;
    private final String facebook;
    private final String twitter;
    private final String instagram;
    private final String youtube;
    private final String pinterest;
    private final String whatsapp;
    /**
     * The only non-final field: setEnabled writes it and isEnabled reads it. It still takes part
     * in equals and hashCode, so changing it changes both results.
     */
    private boolean preferito;
    /**
     * The 42-argument constructor builds this from a single URI, and only that URI is written to a
     * parcel.
     */
    private final ImageInfo image;
    private final String sliderImages;
    private final String galleria;
    private final String pinColor;
    private final String idCard;
    /**
     * Six styled rows, each pairing a text with a param. The first row is built with a bold
     * typeface and the other five without one.
     */
    private final TextStyle rowFormat1;
    private final TextStyle rowFormat2;
    private final TextStyle rowFormat3;
    private final TextStyle rowFormat4;
    private final TextStyle rowFormat5;
    private final TextStyle rowFormat6;
    private final String missingFields;

    @Override
    public int describeContents() {
        // Zero because the parcel holds only strings and one int, with no file descriptors.
        return 0;
    }

    @Override
    public String getCategory() {
        // Returns orariRiga1, read from AD_oraririga01 and written third to the parcel.
        return this.orariRiga1;
    }

    @Override
    public String getCode() {
        // Returns url, read from AD_url.
        return this.url;
    }

    @Override
    public String getDescription() {
        // Returns lat as the raw text of AD_lat; no number parsing happens here.
        return this.lat;
    }

    @Override
    public String getExtraInfo() {
        // Returns facebook, read from AD_facebook.
        return this.facebook;
    }

    @Override
    public String getExtraInfo2() {
        // Returns whatsapp, the last of the first 24 strings in the parcel.
        return this.whatsapp;
    }

    @Override
    public String getFooter() {
        // Returns orariRiga2, read from AD_oraririga02.
        return this.orariRiga2;
    }

    @Override
    public String getFullName() {
        // Returns ragSoc, read from AD_ragsoc.
        return this.ragSoc;
    }

    @Override
    public String getLabel() {
        // Returns lon as the raw text of AD_lon, unparsed like lat.
        return this.lon;
    }

    @Override
    public String getLink() {
        // Returns insegna, the second value in the parcel.
        return this.insegna;
    }

    @Override
    public String getNotes() {
        // Returns prov, which is also the last part of the joined address.
        return this.prov;
    }

    @Override
    public String getPriority() {
        // Returns pinColor, filled from the pc01 argument, which is the AD_pc01 tag on the XML
        // route.
        return this.pinColor;
    }

    @Override
    public String getSecondaryLabel() {
        // Returns youtube, read from AD_youtube.
        return this.youtube;
    }

    @Override
    public String getStatus() {
        // Returns idPdv: the first value in the parcel and the starting value of hashCode.
        return this.idPdv;
    }

    @Override
    public String getSubtitle() {
        // Returns email, read from AD_email.
        return this.email;
    }

    @Override
    public String getMapTitle() {
        // Returns the same string for the life of the object, because the address parts it joins
        // are final.
        return this.missingFields;
    }

    @Override
    public String getTitleExtra() {
        // Returns twitter, read from AD_twitter.
        return this.twitter;
    }

    @Override
    public String getValue() {
        // Returns citta, the third part of the joined address.
        return this.citta;
    }

    @Override
    public String getValue2() {
        // Returns galleria, read from AD_galleria.
        return this.galleria;
    }

    @Override
    public ImageInfo getImage() {
        // Never null, because the main constructor checks it.
        return this.image;
    }

    @Override
    public String getCaption() {
        // Returns instagram, read from AD_instagram.
        return this.instagram;
    }

    @Override
    public String getHint() {
        // Returns descAgg, read from AD_descragg.
        return this.descAgg;
    }

    public String getIdCard() {
        return this.idCard;
    }

    /**
     * The second part of the joined address; like getIdCard it is declared only on this class.
     */
    public String getCap() {
        return this.cap;
    }

    @Override
    public String getNote2() {
        // Returns tel, read from AD_tel.
        return this.tel;
    }

    /**
     * Returns fax; declared only on this class.
     */
    public String getFax() {
        return this.fax;
    }

    /**
     * Returns pIva, read from AD_piva; declared only on this class.
     */
    public String getPIva() {
        return this.pIva;
    }

    /**
     * Returns nazione, which is not one of the parts joined into the address string.
     */
    public String getNazione() {
        return this.nazione;
    }

    @Override
    public TextStyle getIcon() {
        return this.rowFormat1;
    }

    @Override
    public String getSummary() {
        // Returns indirizzo, the first part of the joined address.
        return this.indirizzo;
    }

    @Override
    public TextStyle getPreview() {
        // Returns rowFormat5, built from text5 and param5.
        return this.rowFormat5;
    }

    @Override
    public boolean isEnabled() {
        // True only when the flag was passed as true, AD_pref held "s" in any case, or the parcel
        // held 1, unless setEnabled changed it since.
        return this.preferito;
    }

    @Override
    public TextStyle getPhoto() {
        // Returns rowFormat6, built from text6 and param6.
        return this.rowFormat6;
    }

    @Override
    public TextStyle getBanner() {
        // Returns rowFormat4, built from text4 and param4.
        return this.rowFormat4;
    }

    public String getPinterest() {
        // Returns pinterest; declared only on this class.
        return this.pinterest;
    }

    @Override
    public TextStyle getImageList() {
        // Returns rowFormat2, built from text2 and param2.
        return this.rowFormat2;
    }

    @Override
    public TextStyle getThumbnail() {
        // Returns rowFormat3, built from text3 and param3.
        return this.rowFormat3;
    }

    @Override
    public String getSliderImages() {
        // Read from AD_immagini, a different tag from AD_immagine, whose URI becomes the image.
        return this.sliderImages;
    }

    @Override
    public void setEnabled(boolean z) {
        // Changes the values used by equals and hashCode. The address string is untouched because
        // it does not depend on this flag.
        this.preferito = z;
    }

    /**
     * Every other constructor ends here. Each reference argument is checked with
     * Intrinsics.checkNotNullParameter before any field is set, so a null fails with that
     * parameter's name and no partly built object is returned. preferito is a primitive and needs
     * no check.
     */
    public ScalableImageView(String idPdv, String insegna, String orariRiga1, String orariRiga2, String ragSoc, String indirizzo, String cap, String citta, String prov, String nazione, String tel, String fax, String email, String pIva, String descAgg, String lat, String lon, String url, String facebook, String twitter, String instagram, String youtube, String pinterest, String whatsapp, boolean preferito, ImageInfo image, String sliderImages, String galleria, String pinColor, String idCard, TextStyle rowFormat1, TextStyle rowFormat2, TextStyle rowFormat3, TextStyle rowFormat4, TextStyle rowFormat5, TextStyle rowFormat6) {
        Intrinsics.checkNotNullParameter(idPdv, "idPdv");
        Intrinsics.checkNotNullParameter(insegna, "insegna");
        Intrinsics.checkNotNullParameter(orariRiga1, "orariRiga1");
        Intrinsics.checkNotNullParameter(orariRiga2, "orariRiga2");
        Intrinsics.checkNotNullParameter(ragSoc, "ragSoc");
        Intrinsics.checkNotNullParameter(indirizzo, "indirizzo");
        Intrinsics.checkNotNullParameter(cap, "cap");
        Intrinsics.checkNotNullParameter(citta, "citta");
        Intrinsics.checkNotNullParameter(prov, "prov");
        Intrinsics.checkNotNullParameter(nazione, "nazione");
        Intrinsics.checkNotNullParameter(tel, "tel");
        Intrinsics.checkNotNullParameter(fax, "fax");
        Intrinsics.checkNotNullParameter(email, "email");
        Intrinsics.checkNotNullParameter(pIva, "pIva");
        Intrinsics.checkNotNullParameter(descAgg, "descAgg");
        Intrinsics.checkNotNullParameter(lat, "lat");
        Intrinsics.checkNotNullParameter(lon, "lon");
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(facebook, "facebook");
        Intrinsics.checkNotNullParameter(twitter, "twitter");
        Intrinsics.checkNotNullParameter(instagram, "instagram");
        Intrinsics.checkNotNullParameter(youtube, "youtube");
        Intrinsics.checkNotNullParameter(pinterest, "pinterest");
        Intrinsics.checkNotNullParameter(whatsapp, "whatsapp");
        Intrinsics.checkNotNullParameter(image, "image");
        Intrinsics.checkNotNullParameter(sliderImages, "sliderImages");
        Intrinsics.checkNotNullParameter(galleria, "galleria");
        Intrinsics.checkNotNullParameter(pinColor, "pinColor");
        Intrinsics.checkNotNullParameter(idCard, "idCard");
        Intrinsics.checkNotNullParameter(rowFormat1, "rowFormat1");
        Intrinsics.checkNotNullParameter(rowFormat2, "rowFormat2");
        Intrinsics.checkNotNullParameter(rowFormat3, "rowFormat3");
        Intrinsics.checkNotNullParameter(rowFormat4, "rowFormat4");
        Intrinsics.checkNotNullParameter(rowFormat5, "rowFormat5");
        Intrinsics.checkNotNullParameter(rowFormat6, "rowFormat6");
        this.idPdv = idPdv;
        this.insegna = insegna;
        this.orariRiga1 = orariRiga1;
        this.orariRiga2 = orariRiga2;
        this.ragSoc = ragSoc;
        this.indirizzo = indirizzo;
        this.cap = cap;
        this.citta = citta;
        this.prov = prov;
        this.nazione = nazione;
        this.tel = tel;
        this.fax = fax;
        this.email = email;
        this.pIva = pIva;
        this.descAgg = descAgg;
        this.lat = lat;
        this.lon = lon;
        this.url = url;
        this.facebook = facebook;
        this.twitter = twitter;
        this.instagram = instagram;
        this.youtube = youtube;
        this.pinterest = pinterest;
        this.whatsapp = whatsapp;
        this.preferito = preferito;
        this.image = image;
        this.sliderImages = sliderImages;
        this.galleria = galleria;
        this.pinColor = pinColor;
        this.idCard = idCard;
        this.rowFormat1 = rowFormat1;
        this.rowFormat2 = rowFormat2;
        this.rowFormat3 = rowFormat3;
        this.rowFormat4 = rowFormat4;
        this.rowFormat5 = rowFormat5;
        this.rowFormat6 = rowFormat6;
        // Joins the non-blank address parts, each followed by ", "
        StringBuilder stringBuilder = new StringBuilder();
        StringBuilder str = stringBuilder;
        // The getters read fields that are set only just above, so this block must stay after the
        // assignments; moved earlier, the getters would return null. isBlank treats
        // whitespace-only text as blank, so a cap of "  " is skipped just like an empty one.
        if (!StringsKt.isBlank(getSummary())) {
            str.append(getSummary() + ", ");
        }
        if (!StringsKt.isBlank(getCap())) {
            str.append(getCap() + ", ");
        }
        if (!StringsKt.isBlank(getValue())) {
            str.append(getValue() + ", ");
        }
        if (!StringsKt.isBlank(getNotes())) {
            str.append(getNotes() + ", ");
        }
        String it = str.toString();
        // Asserts that the joined string is non-null before it is stored in a final field.
        Intrinsics.checkNotNullExpressionValue(it, "StringBuilder().apply(builderAction).toString()");
        // This value is derived from indirizzo, cap, citta and prov and is exposed through
        // getMapTitle. It is not parcelled and not compared in equals or hashCode; every
        // constructor path recomputes it instead. Each kept part carries a trailing ", ". For
        // example, "Via Roma 1", "", "Milano", "MI" gives "Via Roma 1, Milano, MI, ". When all
        // four are blank the result is "".
        this.missingFields = it;
    }

    public ScalableImageView(String idPdv, String insegna, String orariRiga1, String orariRiga2, String ragSoc, String indirizzo, String cap, String citta, String prov, String nazione, String tel, String fax, String email, String pIva, String descAgg, String lat, String lon, String url, String facebook, String twitter, String instagram, String youtube, String pinterest, String whatsapp, boolean preferito, String imageUri, String sliderImages, String galleria, String pc01, String idCard, String text1, String text2, String text3, String text4, String text5, String text6, String param1, String param2, String param3, String param4, String param5, String param6) {
        // Wraps the raw strings that the XML and parcel routes supply. imageUri becomes the
        // ImageInfo, each textN/paramN pair becomes one TextStyle in order, and pc01 becomes
        // pinColor. Only row 1 gets Typeface.DEFAULT_BOLD; rows 2 to 6 pass null for that
        // argument. Changing which argument lands where changes what both routes rebuild.
        this(idPdv, insegna, orariRiga1, orariRiga2, ragSoc, indirizzo, cap, citta, prov, nazione, tel, fax, email, pIva, descAgg, lat, lon, url, facebook, twitter, instagram, youtube, pinterest, whatsapp, preferito, new ImageInfo(imageUri, null, null, 6, null), sliderImages, galleria, pc01, idCard, new TextStyle(text1, param1, 0, 0, Typeface.DEFAULT_BOLD, 12, null), new TextStyle(text2, param2, 0, 0, null, 28, null), new TextStyle(text3, param3, 0, 0, null, 28, null), new TextStyle(text4, param4, 0, 0, null, 28, null), new TextStyle(text5, param5, 0, 0, null, 28, null), new TextStyle(text6, param6, 0, 0, null, 28, null));
    }

    public /* synthetic */ ScalableImageView(String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9, String str10, String str11, String str12, String str13, String str14, String str15, String str16, String str17, String str18, String str19, String str20, String str21, String str22, String str23, String str24, boolean z, String str25, String str26, String str27, String str28, String str29, String str30, String str31, String str32, String str33, String str34, String str35, String str36, String str37, String str38, String str39, String str40, String str41, int i, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        // Bridge for defaulted arguments. When bit k of i is set, argument k+1 becomes "" (false
        // for the favourite flag). The 32 bits of i cover the first 32 arguments, str to str31,
        // and Integer.MIN_VALUE tests bit 31. Bits 0 to 9 of i2 cover the last ten, str32 to
        // str41. For example, i = 1 and i2 = 0 replace only str with "" and keep every other
        // passed value.
        this((i & 1) != 0 ? "" : str, (i & 2) != 0 ? "" : str2, (i & 4) != 0 ? "" : str3, (i & 8) != 0 ? "" : str4, (i & 16) != 0 ? "" : str5, (i & 32) != 0 ? "" : str6, (i & 64) != 0 ? "" : str7, (i & 128) != 0 ? "" : str8, (i & 256) != 0 ? "" : str9, (i & 512) != 0 ? "" : str10, (i & 1024) != 0 ? "" : str11, (i & 2048) != 0 ? "" : str12, (i & 4096) != 0 ? "" : str13, (i & 8192) != 0 ? "" : str14, (i & 16384) != 0 ? "" : str15, (i & 32768) != 0 ? "" : str16, (i & 65536) != 0 ? "" : str17, (i & 131072) != 0 ? "" : str18, (i & 262144) != 0 ? "" : str19, (i & 524288) != 0 ? "" : str20, (i & 1048576) != 0 ? "" : str21, (i & 2097152) != 0 ? "" : str22, (i & 4194304) != 0 ? "" : str23, (i & 8388608) != 0 ? "" : str24, (i & 16777216) != 0 ? false : z, (i & 33554432) != 0 ? "" : str25, (i & 67108864) != 0 ? "" : str26, (i & 134217728) != 0 ? "" : str27, (i & 268435456) != 0 ? "" : str28, (i & 536870912) != 0 ? "" : str29, (i & 1073741824) != 0 ? "" : str30, (i & Integer.MIN_VALUE) != 0 ? "" : str31, (i2 & 1) != 0 ? "" : str32, (i2 & 2) != 0 ? "" : str33, (i2 & 4) != 0 ? "" : str34, (i2 & 8) != 0 ? "" : str35, (i2 & 16) != 0 ? "" : str36, (i2 & 32) != 0 ? "" : str37, (i2 & 64) != 0 ? "" : str38, (i2 & 128) != 0 ? "" : str39, (i2 & 256) != 0 ? "" : str40, (i2 & 512) != 0 ? "" : str41);
    }

    /** An empty record: every value blank, not a favourite (all defaults of the bridge above). */
    public ScalableImageView() {
        // -1 has all 32 bits set and 1023 is 2^10 - 1, bits 0 to 9, so each of the 42 tests in the
        // bridge picks its default and none of the nulls passed here is used.
        this(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, false, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, -1, 1023, null);
    }

    public ScalableImageView(Element element) {
        // Reads each value from its AD_ tag in the argument order of the 42-argument constructor,
        // with the twelve row tags last: AD_rigatesto01 to 06, then AD_rigaparam01 to 06. The
        // favourite flag is true only when AD_pref equals "s" ignoring case, so "S" counts and a
        // value such as "si" does not.
        this(XmlParser.getTagValue$default(XmlParser.INSTANCE, element, "AD_idpdv", null, 2, null), XmlParser.getTagValue$default(XmlParser.INSTANCE, element, "AD_insegna", null, 2, null), XmlParser.getTagValue$default(XmlParser.INSTANCE, element, "AD_oraririga01", null, 2, null), XmlParser.getTagValue$default(XmlParser.INSTANCE, element, "AD_oraririga02", null, 2, null), XmlParser.getTagValue$default(XmlParser.INSTANCE, element, "AD_ragsoc", null, 2, null), XmlParser.getTagValue$default(XmlParser.INSTANCE, element, "AD_indirizzo", null, 2, null), XmlParser.getTagValue$default(XmlParser.INSTANCE, element, "AD_cap", null, 2, null), XmlParser.getTagValue$default(XmlParser.INSTANCE, element, "AD_citta", null, 2, null), XmlParser.getTagValue$default(XmlParser.INSTANCE, element, "AD_prov", null, 2, null), XmlParser.getTagValue$default(XmlParser.INSTANCE, element, "AD_nazione", null, 2, null), XmlParser.getTagValue$default(XmlParser.INSTANCE, element, "AD_tel", null, 2, null), XmlParser.getTagValue$default(XmlParser.INSTANCE, element, "AD_fax", null, 2, null), XmlParser.getTagValue$default(XmlParser.INSTANCE, element, "AD_email", null, 2, null), XmlParser.getTagValue$default(XmlParser.INSTANCE, element, "AD_piva", null, 2, null), XmlParser.getTagValue$default(XmlParser.INSTANCE, element, "AD_descragg", null, 2, null), XmlParser.getTagValue$default(XmlParser.INSTANCE, element, "AD_lat", null, 2, null), XmlParser.getTagValue$default(XmlParser.INSTANCE, element, "AD_lon", null, 2, null), XmlParser.getTagValue$default(XmlParser.INSTANCE, element, "AD_url", null, 2, null), XmlParser.getTagValue$default(XmlParser.INSTANCE, element, "AD_facebook", null, 2, null), XmlParser.getTagValue$default(XmlParser.INSTANCE, element, "AD_twitter", null, 2, null), XmlParser.getTagValue$default(XmlParser.INSTANCE, element, "AD_instagram", null, 2, null), XmlParser.getTagValue$default(XmlParser.INSTANCE, element, "AD_youtube", null, 2, null), XmlParser.getTagValue$default(XmlParser.INSTANCE, element, "AD_pinterest", null, 2, null), XmlParser.getTagValue$default(XmlParser.INSTANCE, element, "AD_whatsapp", null, 2, null), StringsKt.equals(XmlParser.getTagValue$default(XmlParser.INSTANCE, element, "AD_pref", null, 2, null), "s", true), XmlParser.getTagValue$default(XmlParser.INSTANCE, element, "AD_immagine", null, 2, null), XmlParser.getTagValue$default(XmlParser.INSTANCE, element, "AD_immagini", null, 2, null), XmlParser.getTagValue$default(XmlParser.INSTANCE, element, "AD_galleria", null, 2, null), XmlParser.getTagValue$default(XmlParser.INSTANCE, element, "AD_pc01", null, 2, null), XmlParser.getTagValue$default(XmlParser.INSTANCE, element, "AD_idcard", null, 2, null), XmlParser.getTagValue$default(XmlParser.INSTANCE, element, "AD_rigatesto01", null, 2, null), XmlParser.getTagValue$default(XmlParser.INSTANCE, element, "AD_rigatesto02", null, 2, null), XmlParser.getTagValue$default(XmlParser.INSTANCE, element, "AD_rigatesto03", null, 2, null), XmlParser.getTagValue$default(XmlParser.INSTANCE, element, "AD_rigatesto04", null, 2, null), XmlParser.getTagValue$default(XmlParser.INSTANCE, element, "AD_rigatesto05", null, 2, null), XmlParser.getTagValue$default(XmlParser.INSTANCE, element, "AD_rigatesto06", null, 2, null), XmlParser.getTagValue$default(XmlParser.INSTANCE, element, "AD_rigaparam01", null, 2, null), XmlParser.getTagValue$default(XmlParser.INSTANCE, element, "AD_rigaparam02", null, 2, null), XmlParser.getTagValue$default(XmlParser.INSTANCE, element, "AD_rigaparam03", null, 2, null), XmlParser.getTagValue$default(XmlParser.INSTANCE, element, "AD_rigaparam04", null, 2, null), XmlParser.getTagValue$default(XmlParser.INSTANCE, element, "AD_rigaparam05", null, 2, null), XmlParser.getTagValue$default(XmlParser.INSTANCE, element, "AD_rigaparam06", null, 2, null));
    }

    public ScalableImageView(Parcel parcel) {
        // Reads the 42 values in exactly the order writeToParcel writes them: 24 strings, an int
        // that means true only when it is 1, then 17 strings. Each read advances the parcel's
        // position, so adding, removing or reordering a read without the same change in
        // writeToParcel shifts every later field.
        this(readNonNullString(parcel), readNonNullString(parcel), readNonNullString(parcel), readNonNullString(parcel), readNonNullString(parcel), readNonNullString(parcel), readNonNullString(parcel), readNonNullString(parcel), readNonNullString(parcel), readNonNullString(parcel), readNonNullString(parcel), readNonNullString(parcel), readNonNullString(parcel), readNonNullString(parcel), readNonNullString(parcel), readNonNullString(parcel), readNonNullString(parcel), readNonNullString(parcel), readNonNullString(parcel), readNonNullString(parcel), readNonNullString(parcel), readNonNullString(parcel), readNonNullString(parcel), readNonNullString(parcel), parcel.readInt() == 1, readNonNullString(parcel), readNonNullString(parcel), readNonNullString(parcel), readNonNullString(parcel), readNonNullString(parcel), readNonNullString(parcel), readNonNullString(parcel), readNonNullString(parcel), readNonNullString(parcel), readNonNullString(parcel), readNonNullString(parcel), readNonNullString(parcel), readNonNullString(parcel), readNonNullString(parcel), readNonNullString(parcel), readNonNullString(parcel), readNonNullString(parcel));
    }

    // Reads the next string from the parcel, an absent one as ""
    private static String readNonNullString(Parcel parcel) {
        // readString gives null for a string written as null; turning that into "" keeps the main
        // constructor's non-null checks from failing.
        String value = parcel.readString();
        return value == null ? "" : value;
    }

    /**
     * The Parcelable factory stored in CREATOR. Its constructor is private, and the public one
     * that takes a DefaultConstructorMarker only forwards to it, which is how CREATOR is created
     * with a null marker.
     */
    public static final class PdvDataCreator implements Parcelable.Creator<PrizeData> {
        private PdvDataCreator() {
        }

        public /* synthetic */ PdvDataCreator(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        @Override
        public PrizeData createFromParcel(Parcel parcel) {
            // The parcel must be positioned at the first value that writeToParcel wrote for this
            // record.
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new ScalableImageView(parcel);
        }

        @Override
        public PrizeData[] newArray(int size) {
            // The returned array's entries all start as null.
            return new PrizeData[size];
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Writes values in the order the Parcel constructor reads them back. Only the image's URI
        // is written, and each row contributes only its text and its param. On reading, the
        // 42-argument constructor rebuilds the ImageInfo and TextStyle objects from those strings
        // alone, so any other settings they held are not carried over.
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeString(getStatus());
        parcel.writeString(getLink());
        parcel.writeString(getCategory());
        parcel.writeString(getFooter());
        parcel.writeString(getFullName());
        parcel.writeString(getSummary());
        parcel.writeString(getCap());
        parcel.writeString(getValue());
        parcel.writeString(getNotes());
        parcel.writeString(getNazione());
        parcel.writeString(getNote2());
        parcel.writeString(getFax());
        parcel.writeString(getSubtitle());
        parcel.writeString(getPIva());
        parcel.writeString(getHint());
        parcel.writeString(getDescription());
        parcel.writeString(getLabel());
        parcel.writeString(getCode());
        parcel.writeString(getExtraInfo());
        parcel.writeString(getTitleExtra());
        parcel.writeString(getCaption());
        parcel.writeString(getSecondaryLabel());
        parcel.writeString(getPinterest());
        parcel.writeString(getExtraInfo2());
        // The favourite flag goes out as 1 or 0, to match the readInt() == 1 test on the reading
        // side.
        parcel.writeInt(isEnabled() ? 1 : 0);
        parcel.writeString(getImage().getUri());
        parcel.writeString(getSliderImages());
        parcel.writeString(getValue2());
        parcel.writeString(getPriority());
        parcel.writeString(getIdCard());
        // All six texts come first and all six params follow, because the Parcel constructor reads
        // text1 to text6 and then param1 to param6.
        parcel.writeString(getIcon().getText());
        parcel.writeString(getImageList().getText());
        parcel.writeString(getThumbnail().getText());
        parcel.writeString(getBanner().getText());
        parcel.writeString(getPreview().getText());
        parcel.writeString(getPhoto().getText());
        parcel.writeString(getIcon().getParam());
        parcel.writeString(getImageList().getParam());
        parcel.writeString(getThumbnail().getParam());
        parcel.writeString(getBanner().getParam());
        parcel.writeString(getPreview().getParam());
        parcel.writeString(getPhoto().getParam());
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ScalableImageView)) {
            return false;
        }
        ScalableImageView oPdtData = (ScalableImageView) other;
        if (!Intrinsics.areEqual(this.idPdv, oPdtData.idPdv)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.insegna, oPdtData.insegna)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.orariRiga1, oPdtData.orariRiga1)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.orariRiga2, oPdtData.orariRiga2)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.ragSoc, oPdtData.ragSoc)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.indirizzo, oPdtData.indirizzo)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.cap, oPdtData.cap)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.citta, oPdtData.citta)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.prov, oPdtData.prov)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.nazione, oPdtData.nazione)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.tel, oPdtData.tel)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.fax, oPdtData.fax)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.email, oPdtData.email)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.pIva, oPdtData.pIva)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.descAgg, oPdtData.descAgg)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.lat, oPdtData.lat)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.lon, oPdtData.lon)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.url, oPdtData.url)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.facebook, oPdtData.facebook)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.twitter, oPdtData.twitter)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.instagram, oPdtData.instagram)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.youtube, oPdtData.youtube)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.pinterest, oPdtData.pinterest)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.whatsapp, oPdtData.whatsapp)) {
            return false;
        }
        // Because preferito is compared, calling setEnabled on one of two equal records makes them
        // unequal.
        if (this.preferito != oPdtData.preferito) {
            return false;
        }
        if (!Intrinsics.areEqual(this.image, oPdtData.image)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sliderImages, oPdtData.sliderImages)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.galleria, oPdtData.galleria)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.pinColor, oPdtData.pinColor)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.idCard, oPdtData.idCard)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.rowFormat1, oPdtData.rowFormat1)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.rowFormat2, oPdtData.rowFormat2)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.rowFormat3, oPdtData.rowFormat3)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.rowFormat4, oPdtData.rowFormat4)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.rowFormat5, oPdtData.rowFormat5)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.rowFormat6, oPdtData.rowFormat6)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the same 36 values as equals, in field order: each step is result * 31 plus the
        // next hash, and int overflow wraps silently. For example, idPdv "a" gives 97, then
        // insegna "a" gives 97 * 31 + 97 = 3104. No null handling is needed because the main
        // constructor rejects nulls.
        int result = this.idPdv.hashCode();
        result = (result * 31) + this.insegna.hashCode();
        result = (result * 31) + this.orariRiga1.hashCode();
        result = (result * 31) + this.orariRiga2.hashCode();
        result = (result * 31) + this.ragSoc.hashCode();
        result = (result * 31) + this.indirizzo.hashCode();
        result = (result * 31) + this.cap.hashCode();
        result = (result * 31) + this.citta.hashCode();
        result = (result * 31) + this.prov.hashCode();
        result = (result * 31) + this.nazione.hashCode();
        result = (result * 31) + this.tel.hashCode();
        result = (result * 31) + this.fax.hashCode();
        result = (result * 31) + this.email.hashCode();
        result = (result * 31) + this.pIva.hashCode();
        result = (result * 31) + this.descAgg.hashCode();
        result = (result * 31) + this.lat.hashCode();
        result = (result * 31) + this.lon.hashCode();
        result = (result * 31) + this.url.hashCode();
        result = (result * 31) + this.facebook.hashCode();
        result = (result * 31) + this.twitter.hashCode();
        result = (result * 31) + this.instagram.hashCode();
        result = (result * 31) + this.youtube.hashCode();
        result = (result * 31) + this.pinterest.hashCode();
        result = (result * 31) + this.whatsapp.hashCode();
        // The favourite flag adds 1 or 0, so toggling it changes the hash. Remove a record from
        // any hash-based collection before calling setEnabled, and add it back afterwards.
        result = (result * 31) + (this.preferito ? 1 : 0);
        result = (result * 31) + this.image.hashCode();
        result = (result * 31) + this.sliderImages.hashCode();
        result = (result * 31) + this.galleria.hashCode();
        result = (result * 31) + this.pinColor.hashCode();
        result = (result * 31) + this.idCard.hashCode();
        result = (result * 31) + this.rowFormat1.hashCode();
        result = (result * 31) + this.rowFormat2.hashCode();
        result = (result * 31) + this.rowFormat3.hashCode();
        result = (result * 31) + this.rowFormat4.hashCode();
        result = (result * 31) + this.rowFormat5.hashCode();
        result = (result * 31) + this.rowFormat6.hashCode();
        return result;
    }

    @Override
    public String toString() {
        String str = this.idPdv;
        String str2 = this.insegna;
        String str3 = this.orariRiga1;
        String str4 = this.orariRiga2;
        String str5 = this.ragSoc;
        String str6 = this.indirizzo;
        String str7 = this.cap;
        String str8 = this.citta;
        String str9 = this.prov;
        String str10 = this.nazione;
        String str11 = this.tel;
        String str12 = this.fax;
        String str13 = this.email;
        String str14 = this.pIva;
        String str15 = this.descAgg;
        String str16 = this.lat;
        String str17 = this.lon;
        String str18 = this.url;
        String str19 = this.facebook;
        String str20 = this.twitter;
        String str21 = this.instagram;
        String str22 = this.youtube;
        String str23 = this.pinterest;
        String str24 = this.whatsapp;
        boolean z = this.preferito;
        ImageInfo imageInfo = this.image;
        String str25 = this.sliderImages;
        String str26 = this.galleria;
        String str27 = this.pinColor;
        String str28 = this.idCard;
        TextStyle textStyle = this.rowFormat1;
        TextStyle textStyle2 = this.rowFormat2;
        TextStyle textStyle3 = this.rowFormat3;
        TextStyle textStyle4 = this.rowFormat4;
        TextStyle textStyle5 = this.rowFormat5;
        TextStyle textStyle6 = this.rowFormat6;
        return "PdvDataXml(idPdv=" + str + ", insegna=" + str2 + ", orariRiga1=" + str3 + ", orariRiga2=" + str4 + ", ragSoc=" + str5 + ", indirizzo=" + str6 + ", cap=" + str7 + ", citta=" + str8 + ", prov=" + str9 + ", nazione=" + str10 + ", tel=" + str11 + ", fax=" + str12 + ", email=" + str13 + ", pIva=" + str14 + ", descAgg=" + str15 + ", lat=" + str16 + ", lon=" + str17 + ", url=" + str18 + ", facebook=" + str19 + ", twitter=" + str20 + ", instagram=" + str21 + ", youtube=" + str22 + ", pinterest=" + str23 + ", whatsapp=" + str24 + ", isPreferito=" + z + ", image=" + imageInfo + ", sliderImages=" + str25 + ", galleria=" + str26 + ", pinColor=" + str27 + ", idCard=" + str28 + ", rowFormat1=" + textStyle + ", rowFormat2=" + textStyle2 + ", rowFormat3=" + textStyle3 + ", rowFormat4=" + textStyle4 + ", rowFormat5=" + textStyle5 + ", rowFormat6=" + textStyle6 + ")";
    }
}
