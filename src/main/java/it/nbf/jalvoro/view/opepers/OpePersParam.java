/*
 * Turns a menu item's pipe-separated parameter string into the settings of a code-entry screen:
 * which code kinds are accepted, a barcode format, per-payment-type length limits and display
 * texts. Empty text slots fall back to the app's string resources. The constructor does all
 * parsing, the getters expose the results, and isValidCode checks an entered code against the
 * parsed payment types and limits. The class is Parcelable, so writeToParcel and the Parcel
 * constructor must handle the fields in exactly the same order. A payload can be attached later
 * with setPayload and travels in the parcel with everything else.
 */
package it.nbf.jalvoro.view.opepers;

import app.jalvoro.model.BookingForm;
import app.jalvoro.model.MessagesDetailPage;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import app.util.CrashLog;
import app.util.Utility;

import it.nbf.jalvoro.R;

public class OpePersParam implements Parcelable {


    public static String PARAM_KEY = "OPEPERS_PARAM";
    private final String orderCode;
    private final String orLabel;
    private final boolean allowCard;
    private final boolean allowCoupon;
    private final boolean allowPlay;
    private final String invalidCodeMessage;
    private final String insertCodeMessage;
    private final String prefix;
    private final String codeFoundMessage;
    private final String searchLabel;
    private final String nextLabel;
    private final String scanHint;
    private final String readLabel;
    private final String statusMessage;
    private final boolean barcodeEnabled;
    private final String confirmMessage;
    private final String okLabel;
    private final String cancelLabel;
    private final String resultTitle;
    private final boolean resultVisible;
    private final String newLabel;
    private final String extraInfo;
    /**
     * Holds whatever Utility.getBarcodeFormatName returns for parameter slot 1, which is "15" when
     * that slot is empty.
     */
    private final String codeLength;
    /**
     * These three arrays are read in parallel by position in isValidCode, so minLengths[i] and
     * maxLengths[i] apply to paymentTypes[i]; an empty array means no entries were configured, and
     * -1 means no limit.
     */
    private String[] paymentTypes = new String[0];
    private int[] minLengths = new int[0];
    private int[] maxLengths = new int[0];
    private String extraData;
    private String title = "";
    /**
     * Not set by either the menu-item constructor or a setter call here, so it stays null until
     * setPayload is called.
     */
    private MessagesDetailPage payload;

    /**
     * Parses everything from the menu item in one pass: the title, the type code, then the 23
     * slots of param02 by fixed position; a slot's meaning depends only on its index, so
     * reordering the source string changes every setting after it.
     */
    public OpePersParam(BookingForm menuItem, Activity hostAct) {
        try {
            // A failure here is only logged, so title keeps its initial "" instead of breaking
            // construction.
            title = menuItem.getSubtitle();
        } catch (Exception e) {
            CrashLog.error("OpePersParamClass", "1-", e);
        }

        orderCode = menuItem.getTypeCode();

        // The code below indexes slots 0 through 22 directly, so it relies on this split yielding
        // at least 23 entries.
        String[] parameters = Utility.splitPadded(menuItem.getParam02(), "\\|", 23);

        // bitmask of accepted code kinds: 1 card, 2 coupon, 4 play
        int flags = 7;
        // Default 7 sets all three bits; an unparsable value is logged and also leaves 7. Example:
        // "5" is binary 101, so card and play are allowed and coupon is not.
        try {
            if (!parameters[0].equals(""))
                flags = Integer.parseInt(parameters[0]);
        } catch (Exception e) {
            CrashLog.error("OpePersParamClass", "2-", e);
        }
        allowCard = ((flags & 0x01) == 1);
        allowCoupon = ((flags & 0x02) == 0x02);
        allowPlay = ((flags & 0x04) == 0x04);

        codeLength = Utility.getBarcodeFormatName(parameters[1].equals("") ? "15" : parameters[1]);

        if (!parameters[2].equals("")) {
            // The -1 limit keeps trailing empty entries, so "CARD_NBF1*" gives two entries, the
            // second one empty; in isValidCode an empty or unknown entry gets only the length
            // checks.
            paymentTypes = parameters[2].split("\\*", -1);
        }

        prefix = parameters[3];

        if (!parameters[4].equals("")) {
            String[] temp = parameters[4].split("\\*", -1);
            minLengths = new int[temp.length];
            minLengths[0] = -1;

            // -1 marks "no minimum", so an entry that fails to parse is logged and imposes no
            // limit.
            try {
                minLengths[0] = Integer.parseInt(temp[0]);
            } catch (Exception e) {
                minLengths[0] = -1;
                CrashLog.error("OpePersParamClass", "3-", e);
            }
        }

        if (!parameters[5].equals("")) {
            String[] temp = parameters[5].split("\\*", -1);
            maxLengths = new int[temp.length];
            // Each entry is parsed on its own, and a bad or empty one becomes -1 (no maximum).
            // Example: "10*" gives [10, -1].
            for (int i = 0; i < temp.length; i++) {
                maxLengths[i] = -1;

                try {
                    maxLengths[i] = Integer.parseInt(temp[i]);
                } catch (Exception e) {
                    maxLengths[i] = -1;
                    CrashLog.error("OpePersParamClass", "4-", e);
                }
            }
        }

        // Each text slot is used verbatim when non-empty and otherwise replaced by the matching
        // string resource; slots 3, 11 and 21 have no default and stay "".
        invalidCodeMessage = parameters[6].equals("") ? hostAct.getString(R.string.lbl_codicenonvalido_allert) : parameters[6];
        insertCodeMessage = parameters[7].equals("") ? hostAct.getString(R.string.lbl_inserirecodice) : parameters[7];
        codeFoundMessage = parameters[8].equals("") ? hostAct.getString(R.string.lbl_rilevacodicegiocata) : parameters[8];
        searchLabel = parameters[9].equals("") ? hostAct.getString(R.string.lbl_ricerca) : parameters[9];
        nextLabel = parameters[10].equals("") ? hostAct.getString(R.string.lbl_avanti) : parameters[10];
        scanHint = parameters[11];
        readLabel = parameters[12].equals("") ? hostAct.getString(R.string.lbl_letturacodice) : parameters[12];
        statusMessage = parameters[13].equals("") ? hostAct.getString(R.string.msg_default_status) : parameters[13];
        // Only "S" in either case turns the barcode option on; any other value, including empty,
        // leaves it off. The same rule applies to resultVisible below.
        barcodeEnabled = parameters[14].toUpperCase().equals("S");
        confirmMessage = parameters[15].equals("") ? hostAct.getString(R.string.msg_alert_confermi) : parameters[15];
        okLabel = parameters[16].equals("") ? hostAct.getString(R.string.btn_ok) : parameters[16];
        cancelLabel = parameters[17].equals("") ? hostAct.getString(R.string.btn_annulla) : parameters[17];
        resultTitle = parameters[18].equals("") ? hostAct.getString(R.string.title_esito) : parameters[18];
        resultVisible = parameters[19].toUpperCase().equals("S");
        newLabel = parameters[20].equals("") ? hostAct.getString(R.string.lbl_nuovo) : parameters[20];
        extraInfo = parameters[21];
        orLabel = parameters[22].equals("") ? hostAct.getResources().getString(R.string.lbl_oppure) : parameters[22];
    }

    public String getTitle() {
        return title;
    }

    public String getInvalidCodeMessage() {
        return invalidCodeMessage;
    }

    public String getInsertCodeMessage() {
        return insertCodeMessage;
    }

    public String getOkLabel() {
        return okLabel;
    }

    public String[] getPaymentTypes() {
        return paymentTypes;
    }

    public String getCodeLength() {
        return codeLength;
    }

    public boolean isBarcodeEnabled() {
        return barcodeEnabled;
    }

    public boolean isCardAllowed() {
        return allowCard;
    }

    public int[] getMaxLengths() {
        return maxLengths;
    }

    public boolean isPlayAllowed() {
        return allowPlay;
    }

    public boolean isCouponAllowed() {
        return allowCoupon;
    }

    public boolean isResultVisible() {
        return resultVisible;
    }

    public void setPayload(MessagesDetailPage payload) {
        this.payload = payload;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public int[] getMinLengths() {
        return minLengths;
    }

    /**
     * Accepts a code if at least one configured payment type accepts it. An empty value is always
     * rejected. With no types and no length limits, any non-empty value passes.
     */
    boolean isValidCode(String value) {
        if (value.equals("")) return false;
        if (getPaymentTypes().length == 0 && getMinLengths().length == 0 && getMaxLengths().length == 0)
            return true;

        int n_type, n_min, n_max;
        String[] paymentTypes = getPaymentTypes();
        int[] minLengths = getMinLengths();
        int[] maxLengths = getMaxLengths();
        try {
            // Each type is tried in turn: a failed check moves on to the next type with continue,
            // and the first type whose checks all pass returns true.
            for (int i = 0; i < getPaymentTypes().length; i++) {
                n_type = -1;

                // CARD_NBF1, COUPON_NBF1 and GIOCATA_NBF1 each have a format validator below;
                // PERS, NONE and any unlisted name fall through to the length checks only.
                switch (paymentTypes[i]) {
                    case "CARD_NBF1":
                        n_type = 0;
                        break;
                    case "COUPON_NBF1":
                        n_type = 1;
                        break;
                    case "GIOCATA_NBF1":
                        n_type = 2;
                        break;
                    case "PERS":
                        n_type = 3;
                        break;
                    case "NONE":
                        n_type = 4;
                        break;
                }

                switch (n_type) {
                    case 0:
                        if (!Utility.isValidCardCode(value)) continue;
                        break;
                    case 1:
                        if (!Utility.isType2Code(value)) continue;
                        break;
                    case 2:
                        if (!Utility.isType3Code(value)) continue;
                        break;
                }

                // A type with no matching limit entry gets -1. Example: types "CARD_NBF1*PERS"
                // with maxLengths [10] check PERS values against no maximum.
                n_min = minLengths.length <= i ? -1 : minLengths[i];
                n_max = maxLengths.length <= i ? -1 : maxLengths[i];
                if (n_min >= 0 && value.length() < n_min) continue;
                if (n_max >= 0 && value.length() > n_max) continue;
                return true;
            }
        } catch (Exception e) {
            CrashLog.error("OpePersParamClass", "5-", e);
        }
        return false;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public String getCancelLabel() {
        return cancelLabel;
    }

    public MessagesDetailPage getPayload() {
        return payload;
    }

    public String getNewLabel() {
        return newLabel;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getConfirmMessage() {
        return confirmMessage;
    }

    public String getOrLabel() {
        return orLabel;
    }

    public String getResultTitle() {
        return resultTitle;
    }

    public String getNextLabel() {
        return nextLabel;
    }

    public String getCodeFoundMessage() {
        return codeFoundMessage;
    }

    public String getScanHint() {
        return scanHint;
    }

    public String getReadLabel() {
        return readLabel;
    }

    /**
     * Fields are restored in the exact order writeToParcel writes them, which differs from
     * declaration order; a change on either side must be mirrored on the other.
     */
    protected OpePersParam(Parcel in) {
        codeLength = in.readString();
        allowCard = in.readByte() != 0;
        allowCoupon = in.readByte() != 0;
        allowPlay = in.readByte() != 0;
        invalidCodeMessage = in.readString();
        insertCodeMessage = in.readString();
        prefix = in.readString();
        codeFoundMessage = in.readString();
        searchLabel = in.readString();
        nextLabel = in.readString();
        extraInfo = in.readString();
        orLabel = in.readString();
        scanHint = in.readString();
        readLabel = in.readString();
        statusMessage = in.readString();
        barcodeEnabled = in.readByte() != 0;
        confirmMessage = in.readString();
        okLabel = in.readString();
        cancelLabel = in.readString();
        resultTitle = in.readString();
        resultVisible = in.readByte() != 0;
        newLabel = in.readString();
        orderCode = in.readString();
        paymentTypes = in.createStringArray();
        minLengths = in.createIntArray();
        maxLengths = in.createIntArray();
        extraData = in.readString();
        title = in.readString();
        // Uses MessagesDetailPage's class loader so the nested parcelable can be rebuilt; a null
        // payload written by writeParcelable comes back as null.
        payload = in.readParcelable(MessagesDetailPage.class.getClassLoader());
    }

    /**
     * Android uses this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<OpePersParam> CREATOR = new Creator<OpePersParam>() {
        @Override
        public OpePersParam createFromParcel(Parcel in) {
            return new OpePersParam(in);
        }

        @Override
        public OpePersParam[] newArray(int size) {
            return new OpePersParam[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(codeLength);
        dest.writeByte((byte) (allowCard ? 1 : 0));
        dest.writeByte((byte) (allowCoupon ? 1 : 0));
        dest.writeByte((byte) (allowPlay ? 1 : 0));
        dest.writeString(invalidCodeMessage);
        dest.writeString(insertCodeMessage);
        dest.writeString(prefix);
        dest.writeString(codeFoundMessage);
        dest.writeString(searchLabel);
        dest.writeString(nextLabel);
        dest.writeString(extraInfo);
        dest.writeString(orLabel);
        dest.writeString(scanHint);
        dest.writeString(readLabel);
        dest.writeString(statusMessage);
        dest.writeByte((byte) (barcodeEnabled ? 1 : 0));
        dest.writeString(confirmMessage);
        dest.writeString(okLabel);
        dest.writeString(cancelLabel);
        dest.writeString(resultTitle);
        dest.writeByte((byte) (resultVisible ? 1 : 0));
        dest.writeString(newLabel);
        dest.writeString(orderCode);
        dest.writeStringArray(paymentTypes);
        dest.writeIntArray(minLengths);
        dest.writeIntArray(maxLengths);
        dest.writeString(extraData);
        dest.writeString(title);
        dest.writeParcelable(payload, flags);
    }
}
