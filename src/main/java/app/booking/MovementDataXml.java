/*
 * Holds one account movement read either from an XML element or from an Android Parcel, and turns
 * its five display-row parameter lists into ready-made text size, flag, extra text and alignment
 * values. The Element and Parcel constructors both funnel into the primary constructor, which
 * checks nulls, stores the raw strings and lists, then derives the per-row values once so getters
 * only return fields. writeToParcel writes the raw strings and lists in the same order the Parcel
 * constructor reads them back, so the derived values are rebuilt on every read. Equality, hashing
 * and toString use only the raw constructor values.
 */
package app.booking;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Locale;

import org.w3c.dom.Element;

import app.api.XmlParser;
import app.jalvoro.model.ImageInfo;
import kotlin.collections.CollectionsKt;
import kotlin.text.Regex;
import it.nbf.jalvoro.R;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MovementDataXml implements EventRow {
    /**
     * Android finds the creator through this public static CREATOR field when unparceling; it
     * always builds instances through the Parcel constructor.
     */
    public static final MovementDataXml.ParcelCreator CREATOR = new MovementDataXml.ParcelCreator((DefaultConstructorMarker)null);
    private final String idMov;
    private final String dataMov;
    private final String idCausale;
    private final String causaleDesc;
    private final String tipoOperazione;
    private final String importo;
    private final String importoDigit;
    private final String dareAvere;
    private final String idPdv;
    private final String ragSoc;
    private final String idCard;
    private final String clienteDesc;
    private final String rigaTesto01;
    private final String rigaTesto02;
    private final String rigaTesto03;
    private final String rigaTesto04;
    private final String rigaTesto05;
    /**
     * Raw parameter lists are kept as given because writeToParcel, equals and hashCode work on
     * them rather than on the values derived from them.
     */
    private final List paramList1;
    private final List paramList2;
    private final List paramList3;
    private final List paramList4;
    private final List paramList5;
    /**
     * Derived per row from element 0 of the matching parameter list; the values are dimension
     * resource ids, not pixel sizes.
     */
    private final int size1;
    private final int size2;
    private final int size3;
    private final int size4;
    private final int size5;
    /**
     * Derived per row from element 1; true only when that element is exactly "S", case-sensitive,
     * so "s" yields false.
     */
    private final boolean flag1;
    private final boolean flag2;
    private final boolean flag3;
    private final boolean flag4;
    private final boolean flag5;
    private final String extra1;
    private final String extra2;
    private final String extra3;
    private final String extra4;
    private final String extra5;
    /**
     * Derived per row from element 3; the values are the gravity-style ints returned by
     * alignFromCode.
     */
    private final int align1;
    private final int align2;
    private final int align3;
    private final int align4;
    private final int align5;

    /**
     * Every argument must be non-null, or the checks below throw before any field is set, which is
     * why the Parcel and XML paths replace missing values with empty strings or lists first.
     */
    public MovementDataXml(String idMov, String dataMov, String idCausale, String causaleDesc, String tipoOperazione, String importo, String importoDigit, String dareAvere, String idPdv, String ragSoc, String idCard, String clienteDesc, String rigaTesto01, String rigaTesto02, String rigaTesto03, String rigaTesto04, String rigaTesto05, List rigaParam01, List rigaParam02, List rigaParam03, List rigaParam04, List rigaParam05) {
        super();
        Intrinsics.checkNotNullParameter(idMov, "idMov");
        Intrinsics.checkNotNullParameter(dataMov, "dataMov");
        Intrinsics.checkNotNullParameter(idCausale, "idCausale");
        Intrinsics.checkNotNullParameter(causaleDesc, "causaleDesc");
        Intrinsics.checkNotNullParameter(tipoOperazione, "tipoOperazione");
        Intrinsics.checkNotNullParameter(importo, "importo");
        Intrinsics.checkNotNullParameter(importoDigit, "importoDigit");
        Intrinsics.checkNotNullParameter(dareAvere, "dareAvere");
        Intrinsics.checkNotNullParameter(idPdv, "idPdv");
        Intrinsics.checkNotNullParameter(ragSoc, "ragSoc");
        Intrinsics.checkNotNullParameter(idCard, "idCard");
        Intrinsics.checkNotNullParameter(clienteDesc, "clienteDesc");
        Intrinsics.checkNotNullParameter(rigaTesto01, "rigaTesto01");
        Intrinsics.checkNotNullParameter(rigaTesto02, "rigaTesto02");
        Intrinsics.checkNotNullParameter(rigaTesto03, "rigaTesto03");
        Intrinsics.checkNotNullParameter(rigaTesto04, "rigaTesto04");
        Intrinsics.checkNotNullParameter(rigaTesto05, "rigaTesto05");
        Intrinsics.checkNotNullParameter(rigaParam01, "rigaParam01");
        Intrinsics.checkNotNullParameter(rigaParam02, "rigaParam02");
        Intrinsics.checkNotNullParameter(rigaParam03, "rigaParam03");
        Intrinsics.checkNotNullParameter(rigaParam04, "rigaParam04");
        Intrinsics.checkNotNullParameter(rigaParam05, "rigaParam05");
        this.idMov = idMov;
        this.dataMov = dataMov;
        this.idCausale = idCausale;
        this.causaleDesc = causaleDesc;
        this.tipoOperazione = tipoOperazione;
        this.importo = importo;
        this.importoDigit = importoDigit;
        this.dareAvere = dareAvere;
        this.idPdv = idPdv;
        this.ragSoc = ragSoc;
        this.idCard = idCard;
        this.clienteDesc = clienteDesc;
        this.rigaTesto01 = rigaTesto01;
        this.rigaTesto02 = rigaTesto02;
        this.rigaTesto03 = rigaTesto03;
        this.rigaTesto04 = rigaTesto04;
        this.rigaTesto05 = rigaTesto05;
        this.paramList1 = rigaParam01;
        this.paramList2 = rigaParam02;
        this.paramList3 = rigaParam03;
        this.paramList4 = rigaParam04;
        this.paramList5 = rigaParam05;
        // Each parameter list holds: size code, flag ("S"/"N"), extra text, alignment code
        int lastIndex = CollectionsKt.getLastIndex(rigaParam01);
        Object value;
        if (0 <= lastIndex) {
            value = rigaParam01.get(0);
        } else {
            // Row 4 falls back to "L" while the other rows fall back to "M"; the fallback is used
            // only when the list is too short, not when the element is present but empty, e.g. a
            // list [""] yields code "" and therefore medium.
            value = "M";
        }

        this.size1 = this.fontSizeFromCode((String)value);
        lastIndex = CollectionsKt.getLastIndex(rigaParam02);
        if (0 <= lastIndex) {
            value = rigaParam02.get(0);
        } else {
            value = "M";
        }

        this.size2 = this.fontSizeFromCode((String)value);
        lastIndex = CollectionsKt.getLastIndex(rigaParam03);
        if (0 <= lastIndex) {
            value = rigaParam03.get(0);
        } else {
            value = "M";
        }

        this.size3 = this.fontSizeFromCode((String)value);
        lastIndex = CollectionsKt.getLastIndex(rigaParam04);
        if (0 <= lastIndex) {
            value = rigaParam04.get(0);
        } else {
            value = "L";
        }

        this.size4 = this.fontSizeFromCode((String)value);
        lastIndex = CollectionsKt.getLastIndex(rigaParam05);
        if (0 <= lastIndex) {
            value = rigaParam05.get(0);
        } else {
            value = "M";
        }

        this.size5 = this.fontSizeFromCode((String)value);
        lastIndex = CollectionsKt.getLastIndex(rigaParam01);
        if (1 <= lastIndex) {
            value = rigaParam01.get(1);
        } else {
            // Rows 1 and 4 default to "S" (flag on) when element 1 is missing, and rows 2, 3 and 5
            // default to "N"; e.g. an XML param "L" splits to ["L"], so row 4 gets flag true while
            // row 2 gets false.
            value = "S";
        }

        this.flag1 = Intrinsics.areEqual(value, "S");
        lastIndex = CollectionsKt.getLastIndex(rigaParam02);
        if (1 <= lastIndex) {
            value = rigaParam02.get(1);
        } else {
            value = "N";
        }

        this.flag2 = Intrinsics.areEqual(value, "S");
        lastIndex = CollectionsKt.getLastIndex(rigaParam03);
        if (1 <= lastIndex) {
            value = rigaParam03.get(1);
        } else {
            value = "N";
        }

        this.flag3 = Intrinsics.areEqual(value, "S");
        lastIndex = CollectionsKt.getLastIndex(rigaParam04);
        if (1 <= lastIndex) {
            value = rigaParam04.get(1);
        } else {
            value = "S";
        }

        this.flag4 = Intrinsics.areEqual(value, "S");
        lastIndex = CollectionsKt.getLastIndex(rigaParam05);
        if (1 <= lastIndex) {
            value = rigaParam05.get(1);
        } else {
            value = "N";
        }

        this.flag5 = Intrinsics.areEqual(value, "S");
        lastIndex = CollectionsKt.getLastIndex(rigaParam01);
        if (2 <= lastIndex) {
            value = rigaParam01.get(2);
        } else {
            // Missing extra text becomes an empty string for every row, so getExtraN never returns
            // null.
            value = "";
        }

        this.extra1 = (String)value;
        lastIndex = CollectionsKt.getLastIndex(rigaParam02);
        if (2 <= lastIndex) {
            value = rigaParam02.get(2);
        } else {
            value = "";
        }

        this.extra2 = (String)value;
        lastIndex = CollectionsKt.getLastIndex(rigaParam03);
        if (2 <= lastIndex) {
            value = rigaParam03.get(2);
        } else {
            value = "";
        }

        this.extra3 = (String)value;
        lastIndex = CollectionsKt.getLastIndex(rigaParam04);
        if (2 <= lastIndex) {
            value = rigaParam04.get(2);
        } else {
            value = "";
        }

        this.extra4 = (String)value;
        lastIndex = CollectionsKt.getLastIndex(rigaParam05);
        if (2 <= lastIndex) {
            value = rigaParam05.get(2);
        } else {
            value = "";
        }

        this.extra5 = (String)value;
        lastIndex = CollectionsKt.getLastIndex(rigaParam01);
        if (3 <= lastIndex) {
            value = (String)rigaParam01.get(3);
        } else {
            value = "L";
        }

        // The fallback gravity passed here is 3, so an unrecognised code such as "x" gives the
        // same result as "L".
        this.align1 = this.alignFromCode((String)value, 3);
        lastIndex = CollectionsKt.getLastIndex(rigaParam02);
        if (3 <= lastIndex) {
            value = (String)rigaParam02.get(3);
        } else {
            value = "L";
        }

        this.align2 = this.alignFromCode((String)value, 3);
        lastIndex = CollectionsKt.getLastIndex(rigaParam03);
        if (3 <= lastIndex) {
            value = (String)rigaParam03.get(3);
        } else {
            value = "L";
        }

        this.align3 = this.alignFromCode((String)value, 3);
        lastIndex = CollectionsKt.getLastIndex(rigaParam04);
        if (3 <= lastIndex) {
            value = (String)rigaParam04.get(3);
        } else {
            // Row 4 alone defaults to right alignment when element 3 is absent, e.g. rigaParam04 =
            // ["L","S",""] yields size large, flag true, extra "" and alignment 5.
            value = "R";
        }

        this.align4 = this.alignFromCode((String)value, 3);
        lastIndex = CollectionsKt.getLastIndex(rigaParam05);
        if (3 <= lastIndex) {
            value = (String)rigaParam05.get(3);
        } else {
            value = "L";
        }

        this.align5 = this.alignFromCode((String)value, 3);
    }

    /**
     * Reads seventeen strings and then five string lists in exactly the order writeToParcel writes
     * them; changing either order without the other shifts every field.
     */
    public MovementDataXml(Parcel parcel) {
        this(readStringOrEmpty(parcel), readStringOrEmpty(parcel), readStringOrEmpty(parcel), readStringOrEmpty(parcel), readStringOrEmpty(parcel), readStringOrEmpty(parcel), readStringOrEmpty(parcel), readStringOrEmpty(parcel), readStringOrEmpty(parcel), readStringOrEmpty(parcel), readStringOrEmpty(parcel), readStringOrEmpty(parcel), readStringOrEmpty(parcel), readStringOrEmpty(parcel), readStringOrEmpty(parcel), readStringOrEmpty(parcel), readStringOrEmpty(parcel), readStringListOrEmpty(parcel), readStringListOrEmpty(parcel), readStringListOrEmpty(parcel), readStringListOrEmpty(parcel), readStringListOrEmpty(parcel));
    }

    /**
     * Each AD_ tag text becomes one field; the five AD_rigaparam tags are split on "|" into the
     * lists from which the row formatting is derived.
     */
    public MovementDataXml(Element element) {
        this(xmlText(element, "AD_idmov"), xmlText(element, "AD_dataora"), xmlText(element, "AD_idcausale"), xmlText(element, "AD_causaledescr"), xmlText(element, "AD_tipooperazione"), xmlText(element, "AD_importo"), xmlText(element, "AD_importodigit"), xmlText(element, "AD_dareavere"), xmlText(element, "AD_idpdv"), xmlText(element, "AD_ragsoc"), xmlText(element, "AD_idcard"), xmlText(element, "AD_clientedescr"), xmlText(element, "AD_rigatesto01"), xmlText(element, "AD_rigatesto02"), xmlText(element, "AD_rigatesto03"), xmlText(element, "AD_rigatesto04"), xmlText(element, "AD_rigatesto05"), splitParams(xmlText(element, "AD_rigaparam01")), splitParams(xmlText(element, "AD_rigaparam02")), splitParams(xmlText(element, "AD_rigaparam03")), splitParams(xmlText(element, "AD_rigaparam04")), splitParams(xmlText(element, "AD_rigaparam05")));
    }

    public final String getDataMov() {
        return this.dataMov;
    }

    public final String getIdCausale() {
        return this.idCausale;
    }

    public final String getCausaleDesc() {
        return this.causaleDesc;
    }

    public final String getTipoOperazione() {
        return this.tipoOperazione;
    }

    public final String getImporto() {
        return this.importo;
    }

    public final String getImportoDigit() {
        return this.importoDigit;
    }

    public final String getIdPdv() {
        return this.idPdv;
    }

    public final String getRagSoc() {
        return this.ragSoc;
    }

    public final String getIdCard() {
        return this.idCard;
    }

    public final String getClienteDesc() {
        return this.clienteDesc;
    }

    /**
     * The overridden accessors below implement EventRow and return values computed once in the
     * primary constructor.
     */
    @Override
    public int getSize3() {
        return this.size3;
    }

    @Override
    public int getSize2() {
        return this.size2;
    }

    @Override
    public String getIdMov() {
        return this.idMov;
    }

    @Override
    public boolean isFlag3() {
        return this.flag3;
    }

    @Override
    public String getExtra2() {
        return this.extra2;
    }

    @Override
    public String getExtra3() {
        return this.extra3;
    }

    @Override
    public int getAlign1() {
        return this.align1;
    }

    @Override
    public boolean isFlag1() {
        return this.flag1;
    }

    @Override
    public String getDareAvere() {
        return this.dareAvere;
    }

    @Override
    public String getRigaTesto04() {
        return this.rigaTesto04;
    }

    @Override
    public int getSize1() {
        return this.size1;
    }

    @Override
    public boolean isFlag2() {
        return this.flag2;
    }

    @Override
    public int getSize5() {
        return this.size5;
    }

    @Override
    public int getAlign2() {
        return this.align2;
    }

    @Override
    public boolean isFlag4() {
        return this.flag4;
    }

    @Override
    public int getAlign4() {
        return this.align4;
    }

    @Override
    public String getRigaTesto01() {
        return this.rigaTesto01;
    }

    @Override
    public String getExtra1() {
        return this.extra1;
    }

    @Override
    public String getRigaTesto03() {
        return this.rigaTesto03;
    }

    @Override
    public int getAlign3() {
        return this.align3;
    }

    @Override
    public String getRigaTesto02() {
        return this.rigaTesto02;
    }

    @Override
    public int getSize4() {
        return this.size4;
    }

    @Override
    public String getExtra4() {
        return this.extra4;
    }

    @Override
    public String getExtra5() {
        return this.extra5;
    }

    @Override
    public boolean isFlag5() {
        return this.flag5;
    }

    @Override
    public int getAlign5() {
        return this.align5;
    }

    @Override
    public String getRigaTesto05() {
        return this.rigaTesto05;
    }

    @Override
    public ImageInfo getImage() {
        // The image is not stored or parceled here; it is obtained from EventRow's shared default
        // for each call.
        return EventRow.EventRowDefaults.defaultImage(this);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors, as all written values are strings and
        // string lists.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeString(this.getIdMov());
        parcel.writeString(this.getDataMov());
        parcel.writeString(this.getIdCausale());
        parcel.writeString(this.getCausaleDesc());
        parcel.writeString(this.getTipoOperazione());
        parcel.writeString(this.getImporto());
        parcel.writeString(this.getImportoDigit());
        parcel.writeString(this.getDareAvere());
        parcel.writeString(this.getIdPdv());
        parcel.writeString(this.getRagSoc());
        parcel.writeString(this.getIdCard());
        parcel.writeString(this.getClienteDesc());
        parcel.writeString(this.getRigaTesto01());
        parcel.writeString(this.getRigaTesto02());
        parcel.writeString(this.getRigaTesto03());
        parcel.writeString(this.getRigaTesto04());
        parcel.writeString(this.getRigaTesto05());
        parcel.writeStringList(this.paramList1);
        parcel.writeStringList(this.paramList2);
        parcel.writeStringList(this.paramList3);
        parcel.writeStringList(this.paramList4);
        parcel.writeStringList(this.paramList5);
    }

    // Maps a size code (s/m/l) to a text size dimension resource, medium otherwise
    private final int fontSizeFromCode(String sizeCode) {
        String code = sizeCode.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(code, "this as java.lang.String).toLowerCase(Locale.ROOT)");
        // The branches test the hash first and then confirm with equals, as a string switch does;
        // a one-character string hashes to its char code, so "s" is 115, "m" 109 and "l" 108, e.g.
        // "L" lowercases to "l", hashes to 108 and yields textSizeLarge.
        int hash = code.hashCode();
        int sizeRes = R.dimen.textSizeMedium;
        if (hash != 108) {
            if (hash != 109) {
                if (hash == 115 && code.equals("s")) {
                    sizeRes = R.dimen.textSizeSmall;
                }
            } else {
                // A match on "m" leaves sizeRes at textSizeMedium, the same result as any
                // unrecognised or empty code.
                code.equals("m");
            }
        } else if (code.equals("l")) {
            sizeRes = R.dimen.textSizeLarge;
        }

        return sizeRes;
    }

    // Maps an alignment code (l/c/r) to a gravity value, defAlignment otherwise
    private final int alignFromCode(String alignCode, int defAlignment) {
        String code = alignCode.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(code, "this as java.lang.String).toLowerCase(Locale.ROOT)");
        // Same hash-then-equals pattern: "c" is 99, "l" 108 and "r" 114; e.g. "C" lowercases to
        // "c" and yields 17, "R" yields 5, "L" yields 3, and anything else returns defAlignment;
        // the results match Android's Gravity CENTER, RIGHT and LEFT values.
        int hash = code.hashCode();
        int alignment = defAlignment;
        if (hash != 99) {
            if (hash != 108) {
                if (hash == 114 && code.equals("r")) {
                    alignment = 5;
                }
            } else if (code.equals("l")) {
                alignment = 3;
            }
        } else if (code.equals("c")) {
            alignment = 17;
        }

        return alignment;
    }

    @Override
    public int hashCode() {
        // Combines the same twenty-two raw values that equals compares, each step multiplying by
        // 31 with int overflow wrapping; derived fields are left out because they follow from the
        // lists.
        return ((((((((((((((((((((this.idMov.hashCode() * 31 + this.dataMov.hashCode()) * 31 + this.idCausale.hashCode()) * 31 + this.causaleDesc.hashCode()) * 31 + this.tipoOperazione.hashCode()) * 31 + this.importo.hashCode()) * 31 + this.importoDigit.hashCode()) * 31 + this.dareAvere.hashCode()) * 31 + this.idPdv.hashCode()) * 31 + this.ragSoc.hashCode()) * 31 + this.idCard.hashCode()) * 31 + this.clienteDesc.hashCode()) * 31 + this.rigaTesto01.hashCode()) * 31 + this.rigaTesto02.hashCode()) * 31 + this.rigaTesto03.hashCode()) * 31 + this.rigaTesto04.hashCode()) * 31 + this.rigaTesto05.hashCode()) * 31 + this.paramList1.hashCode()) * 31 + this.paramList2.hashCode()) * 31 + this.paramList3.hashCode()) * 31 + this.paramList4.hashCode()) * 31 + this.paramList5.hashCode();
    }

    @Override
    public String toString() {
        // The output lists only the raw constructor values, not the derived per-row fields, under
        // the label text written below.
        String idMov = this.idMov;
        String dataMov = this.dataMov;
        String idCausale = this.idCausale;
        String causaleDesc = this.causaleDesc;
        String tipoOperazione = this.tipoOperazione;
        String importo = this.importo;
        String importoDigit = this.importoDigit;
        String dareAvere = this.dareAvere;
        String idPdv = this.idPdv;
        String ragSoc = this.ragSoc;
        String idCard = this.idCard;
        String clienteDesc = this.clienteDesc;
        String rigaTesto01 = this.rigaTesto01;
        String rigaTesto02 = this.rigaTesto02;
        String rigaTesto03 = this.rigaTesto03;
        String rigaTesto04 = this.rigaTesto04;
        String rigaTesto05 = this.rigaTesto05;
        List rigaParam01 = this.paramList1;
        List rigaParam02 = this.paramList2;
        List rigaParam03 = this.paramList3;
        List rigaParam04 = this.paramList4;
        List rigaParam05 = this.paramList5;
        StringBuilder builder = new StringBuilder();
        builder.append("MovimentoDataXml(idMov=");
        builder.append(idMov);
        builder.append(", dataMov=");
        builder.append(dataMov);
        builder.append(", idCausale=");
        builder.append(idCausale);
        builder.append(", causaleDesc=");
        builder.append(causaleDesc);
        builder.append(", tipoOperazione=");
        builder.append(tipoOperazione);
        builder.append(", importo=");
        builder.append(importo);
        builder.append(", importoDigit=");
        builder.append(importoDigit);
        builder.append(", dareAvere=");
        builder.append(dareAvere);
        builder.append(", idPdv=");
        builder.append(idPdv);
        builder.append(", ragSoc=");
        builder.append(ragSoc);
        builder.append(", idCard=");
        builder.append(idCard);
        builder.append(", clienteDesc=");
        builder.append(clienteDesc);
        builder.append(", rigaTesto01=");
        builder.append(rigaTesto01);
        builder.append(", rigaTesto02=");
        builder.append(rigaTesto02);
        builder.append(", rigaTesto03=");
        builder.append(rigaTesto03);
        builder.append(", rigaTesto04=");
        builder.append(rigaTesto04);
        builder.append(", rigaTesto05=");
        builder.append(rigaTesto05);
        builder.append(", rigaParam01=");
        builder.append(rigaParam01);
        builder.append(", rigaParam02=");
        builder.append(rigaParam02);
        builder.append(", rigaParam03=");
        builder.append(rigaParam03);
        builder.append(", rigaParam04=");
        builder.append(rigaParam04);
        builder.append(", rigaParam05=");
        builder.append(rigaParam05);
        builder.append(")");
        return builder.toString();
    }

    @Override
    public boolean equals(Object other) {
        // Compares every raw field in constructor order and stops at the first difference; list
        // comparison uses the lists' own equals, so element order matters.
        if (this == other) {
            return true;
        } else if (!(other instanceof MovementDataXml)) {
            return false;
        } else {
            MovementDataXml that = (MovementDataXml)other;
            if (!Intrinsics.areEqual(this.idMov, that.idMov)) {
                return false;
            } else if (!Intrinsics.areEqual(this.dataMov, that.dataMov)) {
                return false;
            } else if (!Intrinsics.areEqual(this.idCausale, that.idCausale)) {
                return false;
            } else if (!Intrinsics.areEqual(this.causaleDesc, that.causaleDesc)) {
                return false;
            } else if (!Intrinsics.areEqual(this.tipoOperazione, that.tipoOperazione)) {
                return false;
            } else if (!Intrinsics.areEqual(this.importo, that.importo)) {
                return false;
            } else if (!Intrinsics.areEqual(this.importoDigit, that.importoDigit)) {
                return false;
            } else if (!Intrinsics.areEqual(this.dareAvere, that.dareAvere)) {
                return false;
            } else if (!Intrinsics.areEqual(this.idPdv, that.idPdv)) {
                return false;
            } else if (!Intrinsics.areEqual(this.ragSoc, that.ragSoc)) {
                return false;
            } else if (!Intrinsics.areEqual(this.idCard, that.idCard)) {
                return false;
            } else if (!Intrinsics.areEqual(this.clienteDesc, that.clienteDesc)) {
                return false;
            } else if (!Intrinsics.areEqual(this.rigaTesto01, that.rigaTesto01)) {
                return false;
            } else if (!Intrinsics.areEqual(this.rigaTesto02, that.rigaTesto02)) {
                return false;
            } else if (!Intrinsics.areEqual(this.rigaTesto03, that.rigaTesto03)) {
                return false;
            } else if (!Intrinsics.areEqual(this.rigaTesto04, that.rigaTesto04)) {
                return false;
            } else if (!Intrinsics.areEqual(this.rigaTesto05, that.rigaTesto05)) {
                return false;
            } else if (!Intrinsics.areEqual(this.paramList1, that.paramList1)) {
                return false;
            } else if (!Intrinsics.areEqual(this.paramList2, that.paramList2)) {
                return false;
            } else if (!Intrinsics.areEqual(this.paramList3, that.paramList3)) {
                return false;
            } else if (!Intrinsics.areEqual(this.paramList4, that.paramList4)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.paramList5, that.paramList5);
            }
        }
    }

    private static final String xmlText(Element element, String tag) {
        Intrinsics.checkNotNullParameter(element, "element");
        // Reads the text of the named child tag through XmlParser's default-argument entry point,
        // passing null and mask 2 so XmlParser supplies its optional argument; the result feeds a
        // non-null constructor parameter.
        return XmlParser.getTagValue$default(XmlParser.INSTANCE, element, tag, (String)null, 2, (Object)null);
    }

    // Splits a "|"-separated parameter string into its parts
    private static final List splitParams(String text) {
        // The pipe is escaped because a bare "|" is regex alternation; limit 0 means no limit and
        // Kotlin keeps empty pieces, so "S|N|abc|R" gives four parts, "M|S|" gives ["M","S",""]
        // and "" gives [""].
        Iterable parts = (Iterable)new Regex("\\|").split(text, 0);
        return CollectionsKt.toList(parts);
    }

    private static String readStringOrEmpty(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // A null read becomes an empty string so the primary constructor's non-null checks do not
        // throw on a parcel written with null values.
        String read = parcel.readString();
        String result = read;
        if (read == null) {
            result = "";
        }

        return result;
    }

    private static List readStringListOrEmpty(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // A null list becomes an empty list; the constructor then applies every per-row default
        // for that row.
        List read = parcel.createStringArrayList();
        List result = read;
        if (read == null) {
            result = CollectionsKt.emptyList();
        }

        return result;
    }

    /**
     * Exposes the private no-argument constructor only through the marker-taking constructor
     * below, which is how the CREATOR field is built.
     */
    public static final class ParcelCreator implements Parcelable.Creator {
        private ParcelCreator() {
        }

        @Override
        public MovementDataXml createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new MovementDataXml(parcel);
        }

        @Override
        public MovementDataXml[] newArray(int size) {
            // Returns an array of nulls of the requested length, as Parcelable.Creator requires.
            return new MovementDataXml[size];
        }

        public ParcelCreator(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
