package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.Html;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import app.api.XmlParser;
import app.connection.PrefStore;

import it.nbf.jalvoro.R;
import it.nbf.jalvoro.view.BaseActivity;
import it.nbf.jalvoro.view.BaseHeaderActivity;
import it.nbf.jalvoro.view.MainActivity;
import it.nbf.jalvoro.view.PreferenceActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Element;

/**
 * General purpose utility methods.
 */
public abstract class Utility {

    public static class KeyValue implements Parcelable {

        public String key = "";
        public String value = "";


        public KeyValue(String key, String value) {
            this.key = key;
            this.value = value;
        }

        /**
         * Fields are read in the same order writeToParcel writes them, key then value. Changing
         * one order without the other swaps the fields.
         */
        protected KeyValue(Parcel in) {
            key = in.readString();
            value = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(key);
            dest.writeString(value);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<KeyValue> CREATOR = new Creator<KeyValue>() {
            @Override
            public KeyValue createFromParcel(Parcel in) {
                return new KeyValue(in);
            }

            @Override
            public KeyValue[] newArray(int size) {
                return new KeyValue[size];
            }
        };
    }

    /**
     * The code is a bitmask: 1 = QRCode, 2 = Code128Code, 4 = Code39Code, 8 = EAN13Code. For
     * example, "11" = 8+2+1 gives "QRCode,Code128Code,EAN13Code". Values outside 0–15 give an
     * empty string.
     */
    public static String getBarcodeFormatName(String enm) {
        switch (enm) {
            case "0":
                return "ALL_FORMATS";
            case "1":
                return "QRCode";
            case "2":
                return "Code128Code";
            case "3":
                return "QRCode,Code128Code";
            case "4":
                return "Code39Code";
            case "5":
                return "QRCode,Code39Code";
            case "6":
                return "Code128Code,Code39Code";
            case "7":
                return "QRCode,Code128Code,Code39Code";
            case "8":
                return "EAN13Code";
            case "9":
                return "QRCode,EAN13Code";
            case "10":
                return "Code128Code,EAN13Code";
            case "11":
                return "QRCode,Code128Code,EAN13Code";
            case "12":
                return "Code39Code,EAN13Code";
            case "13":
                return "QRCode,Code39Code,EAN13Code";
            case "14":
                return "Code128Code,Code39Code,EAN13Code";
            case "15":
                return "QRCode,Code128Code,Code39Code,EAN13Code";
            default:
                return "";
        }
    }

    /**
     * Only the app's private files directory is searched, and the match is by exact name.
     */
    public static boolean fileExists(Context context, String filename) {
        String[] files = context.fileList();
        for (String file : files) {
            if (file.equals(filename)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks whether the specified card type code is an NBF card type.
     *
     * @param cardCode Card type code to be checked.
     * @return True when the code is an NBF card type, false otherwise.
     */
    public static boolean isCardNbfType(String cardCode) {
        // Both spellings, with and without the underscore, are accepted. A null code throws.
        return (cardCode.equals("CARDNBF1") || cardCode.equals("CARD_NBF1"));
    }

    /**
     * Returns cap from SharedPreferences.
     *
     * @param a Activity, needed for SharedPreferences.
     * @return cap.
     */
    public static String getClientCap(BaseActivity a) {
        return PreferenceManager.getDefaultSharedPreferences(a).getString("pref_clientecap", "");
    }

    /**
     * Returns cliente select city from SharedPreferences.
     *
     * @param a Activity, needed for SharedPreferences.
     * @return city.
     */
    public static String getClientCity(BaseActivity a) {
        return PreferenceManager.getDefaultSharedPreferences(a).getString("pref_clientecitta", "");
    }

    /**
     * Returns cliente descr from SharedPreferences.
     *
     * @param a Activity, needed for SharedPreferences.
     * @return cliente dec.
     */
    public static String getClientDescription(BaseActivity a) {
        return PreferenceManager.getDefaultSharedPreferences(a).getString("pref_clientedescr", "");
    }

    /**
     * Returns cliente indirizzo from SharedPreferences.
     *
     * @param a Activity, needed for SharedPreferences.
     * @return indirizzo.
     */
    public static String getClientAddress(BaseActivity a) {
        return PreferenceManager.getDefaultSharedPreferences(a).getString("pref_clienteindirizzo", "");
    }

    /**
     * Returns cliente email from SharedPreferences.
     *
     * @param a Activity, needed for SharedPreferences.
     * @return email.
     */
    public static String getClientEmail(BaseActivity a) {
        return PreferenceManager.getDefaultSharedPreferences(a).getString("pref_clientemail", "");
    }
    /**
     * Returns cliente nation from SharedPreferences.
     *
     * @param a Activity, needed for SharedPreferences.
     * @return nation.
     */
    public static String getClientNation(BaseActivity a) {
        return PreferenceManager.getDefaultSharedPreferences(a).getString("pref_clientenazione", "");
    }
    /**
     * Returns cliente province from SharedPreferences.
     *
     * @param a Activity, needed for SharedPreferences.
     * @return province.
     */
    public static String getClientProvince(BaseActivity a) {
        return PreferenceManager.getDefaultSharedPreferences(a).getString("pref_clienteprov", "");
    }
    /**
     * Returns cliente telefono from SharedPreferences.
     *
     * @param a Activity, needed for SharedPreferences.
     * @return phone.
     */
    public static String getClientPhone(BaseActivity a) {
        return PreferenceManager.getDefaultSharedPreferences(a).getString("pref_clientetel", "");
    }

    /**
     * Retrieves the clienteSaldoR value of the first card from SharedPreferences
     * and formats it as an integer number using the Italian locale.
     *
     * @param a Activity, needed for SharedPreferences.
     * @return Number from clienteSaldoR value, formatted.
     */
    public static String formatClientBalance(Activity a) {
        // The first card's balance must be a plain integer string. A non-integer stored value
        // makes parseInt throw. The default "0" formats as "0".
        String balance = PreferenceManager.getDefaultSharedPreferences(a).getString("pref_clientesaldor00", "0");
        int n = Integer.parseInt(balance);
        NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.ITALY);
        return numberFormat.format(n);
    }

    /**
     * Retrieves the clienteSaldoP value of the first card from SharedPreferences.
     * Converts the value from cents and formats it with two decimals,
     * prepending the service currency.
     *
     * @param a Activity, needed for SharedPreferences.
     * @return Number from clienteSaldoP value, formatted.
     */
    public static String formatClientBalanceWithCurrency(Activity a) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(a);
        String clienteSaldoP = sp.getString("pref_clientesaldop00", "");
        // Dividing by 100 always terminates, so BigDecimal.divide without a scale cannot throw
        // here. An empty or missing value, however, makes the BigDecimal constructor throw.
        BigDecimal bd = (new BigDecimal(clienteSaldoP)).divide((new BigDecimal("100")));
        DecimalFormat df = (DecimalFormat)NumberFormat.getNumberInstance(Locale.ITALY);
        // With the Italian locale the decimal separator is a comma. For example, "3212" becomes
        // "32,12", prefixed by the stored currency or the euro label.
        df.applyPattern("0.00");
        return(sp.getString("pref_servimportovaluta", a.getString(R.string.lbl_euro)) + " " + df.format(bd));
    }

    public static String getServiceType(BaseHeaderActivity a) {
        return a.config.getString("pref_servtipo", "").toUpperCase();
    }

    public static String getLocalizedString(Context ctx, int id, String lang) {
        // A copy of the configuration is changed, so the activity's own locale stays as it is.
        Configuration conf = new Configuration(ctx.getResources().getConfiguration());
        conf.setLocale(new Locale(lang));
        Context localizedCtx = ctx.createConfigurationContext(conf);
        return localizedCtx.getResources().getString(id);
    }

    public static String getColorFromPref(BaseActivity a, String pref) {
        String color = "";
        SharedPreferences pk = PreferenceManager.getDefaultSharedPreferences(a);
        try {
            // A stored color is expected without "#". An absent or empty value returns an empty
            // string, not a color.
            if (pk.contains(pref) && !pk.getString(pref, "" ).equals("")) {
                color = "#" + pk.getString(pref, "");
            }
        }
        catch (Exception ex ){
            CrashLog.error("Utility", "getColorFromPref-" + ex.getMessage() );
        }
        return color;
    }

    public static void hideKeyboardFromActivity(Activity a ) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) a.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
            if( inputMethodManager != null ) {
                if( a.getCurrentFocus() != null) {
                    inputMethodManager.hideSoftInputFromWindow(a.getCurrentFocus().getWindowToken(), 0);
                }
            }
        }
        catch (Exception ex) {
            CrashLog.error("Utility", "1-", ex);
        }
    }

    public static boolean isServiceNumPdvEnabled(BaseHeaderActivity a) {
        return a.config.getString("pref_servnumpdv", "").equals("1");
    }

    public static void openKeyboard(Activity a, View v) {
        try {
            // The keyboard is hidden first, so the following toggle always shows it rather than
            // closing an open one.
            hideKeyboardFromActivity(a);
            InputMethodManager inputMethodManager = (InputMethodManager) a.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
            inputMethodManager.toggleSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
        }
        catch (Exception ex) {
            CrashLog.error("Utility", "openKeyboard: " + ex);
        }
    }

    /**
     * Sets text view value from specified preference.
     *
     * @param a Activity, needed for SharedPreferences.
     * @param tb Text box to set text to.
     * @param pk Preference key from SharedPreferences.
     * @return True when value was read from preference, false otherwise.
     */
    public static boolean setTextFromPref(BaseActivity a, TextView tb, String pk) {
        boolean res = false;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(a);
        if (prefs.contains(pk)) {
            tb.setText(prefs.getString(pk, ""));
            res = true;
        }
        return res;
    }

    /**
     * Sets text view hint from specified preference.
     *
     * @param a Activity, needed for SharedPreferences.
     * @param tb Text box to set hint to.
     * @param pk Preference key from SharedPreferences.
     * @return True when value was read from preference, false otherwise.
     */
    public static boolean setHintFromPref(BaseActivity a, TextView tb, String pk) {
        boolean res = false;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(a);
        if (prefs.contains(pk)) {
            tb.setHint(prefs.getString(pk, ""));
            res = true;
        }
        return res;
    }

    /**
     * Sets view visibility from specified preference.
     * Acceptable values are 'S' (show) and 'N' (hide).
     *
     * @param a Activity, needed for SharedPreferences.
     * @param v View to set visibility to.
     * @param pk Preference key from SharedPreferences.
     * @return True when the visibility was changed, false otherwise.
     */
    public static boolean setVisibilityFromPref(BaseActivity a, View v, String pk) {
        boolean res = false;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(a);
        if (prefs.contains(pk)) {
            // The match is case-insensitive. Any value other than S or N leaves the view untouched
            // and returns false. The return value is true only when the visibility actually
            // changed.
            switch (prefs.getString(pk, "").toUpperCase()) {
                case "S":
                    if (v.getVisibility() != View.VISIBLE) {
                        v.setVisibility(View.VISIBLE);
                        res = true;
                    }
                    break;
                case "N":
                    if (v.getVisibility() == View.VISIBLE) {
                        // Hiding uses GONE, so the view also stops taking layout space.
                        v.setVisibility(View.GONE);
                        res = true;
                    }
                    break;
            }
        }
        return res;
    }

    /**
     * Formats a String object containing a number of euro cents to double output string.
     * Example: converts "3212" to "32.12".
     *
     * @param s String object containing the number of cents.
     * @return A new String containing the formatted value without currency.
     */
    public static String formatCentsString(String s) {
        BigDecimal v = new BigDecimal(s);

        // DecimalFormat here uses the default locale, so the separator follows the device. For
        // example, "3212" gives "32.12" in an English locale.
        v = v.divide(new BigDecimal("100"));
        DecimalFormat adf = new DecimalFormat("#0.00");
        return adf.format(v);
    }


    /**
     * Formats a BigInteger object containing a number of euro cents to double output string.
     * Example: converts "3212" to "32.12".
     *
     * @param b BigInteger object containing the number of cents.
     * @return A new String containing the formatted value without currency.
     */
    public static String formatCentsBigInteger(BigInteger b) {
        BigDecimal v = new BigDecimal(b);

        v = v.divide(new BigDecimal("100"));
        DecimalFormat adf = new DecimalFormat("#0.00");
        return adf.format(v);
    }

    /**
     * Removes the specified suffix from the end of the input string, if present.
     *
     * @param value Input string.
     * @param suffix Suffix string to remove.
     * @return A new string without the suffix, the input string when it does not
     * end with the suffix, or null when the input string is null.
    */
    public static String removeSuffix(String value, String suffix) {
        if (value != null) {
            // The suffix is removed once, from the end only. For example, "a.txt.txt" with ".txt"
            // gives "a.txt".
            if (value.endsWith(suffix)) {
                return value.substring(0, value.length() - suffix.length());
            }
        }
        return value;
    }

    /**
     * Reads EXIF data and rotates a bitmap object based on orientation.
     *
     * @param ctx Context
     * @param bm Bitmap to be rotated according to EXIF orientation.
     * @param uri Image source URI.
     * @return If orientation requires rotation, a rotated bitmap
     * object is returned, otherwise the source bitmap.
     * @throws FileNotFoundException When file specified in the URI could not be accessed.
     */
    public static Bitmap rotateBitmapByExif(Context ctx, Bitmap bm, Uri uri) throws IOException {
        float degrees;
        int orientation;

        androidx.exifinterface.media.ExifInterface exif = new androidx.exifinterface.media.ExifInterface(ctx.getContentResolver().openInputStream(uri));
        orientation =  exif.getAttributeInt("Orientation", androidx.exifinterface.media.ExifInterface.ORIENTATION_NORMAL);
        // Mirrored and transposed EXIF orientations are not handled and return the bitmap
        // unrotated, like ORIENTATION_NORMAL.
        switch (orientation) {
            case androidx.exifinterface.media.ExifInterface.ORIENTATION_ROTATE_90: {
                degrees = 90F;
                break;
            }
            case androidx.exifinterface.media.ExifInterface.ORIENTATION_ROTATE_180: {
                degrees = 180F;
                break;
            }
            case androidx.exifinterface.media.ExifInterface.ORIENTATION_ROTATE_270: {
                degrees = 270F;
                break;
            }
            default: {
                return bm;
            }
        }
        return ViewUtilsKt.rotateBitmap(bm, degrees);
    }

    /**
     * Sets text color and compound drawable tint of the specified button object.
     *
     * @param btn Button object to set colors.
     * @param color Color to set to button.
     */
    public static void setButtonColor(Button btn, int color) {
        btn.setTextColor(color);
        TextViewCompat.setCompoundDrawableTintList(btn, ColorStateList.valueOf(color));
    }

    /**
     * The string resource in the given language (a code such as "IT").
     */
    public static String getStringByLocale(Context ctx, int resId, String lang) {
        Configuration conf = new Configuration(ctx.getResources().getConfiguration());
        conf.setLocale(new Locale(lang.toLowerCase(Locale.ROOT)));
        return ctx.createConfigurationContext(conf).getString(resId);
    }

    /**
     * Sets new language for the pref_lang value
     * from provided language, then restarts the MainActivity.
     *
     * @param lang Language to apply.
     * @param ctx BaseActivity reference to apply changes.
     * @return True when the language was changed, false otherwise.
     */
    public static boolean changeLanguage(String lang, BaseActivity ctx) {
        // The comparison ignores case, but the value is stored in upper case, so "it" and "IT"
        // count as the same language.
        if (!lang.equalsIgnoreCase(ctx.config.getString("pref_lang", ""))) {
            ctx.config.putString("pref_lang", lang.toUpperCase());
            Intent intent = new Intent(ctx, MainActivity.class);
            // MainActivity is started with login code "00". The current activity is not finished
            // here.
            intent.putExtra("STARTUP_LOGINCODE_INTENT_KEY", "00");
            ctx.startActivity(intent);
            return(true);
        }
        return(false);
    }

    /**
     * Sets TextView text, and hides the TextView itself, if
     * the provided text is null or empty.
     *
     * @param tv TextView.
     * @param cs Text to set.
     */
    public static void setTextOrHide(TextView tv, CharSequence cs) {
        int visibility = View.GONE;
        if(cs != null) {
            // Null and empty text both hide the view with GONE. In that case the previous text is
            // left in place.
            if (!cs.equals("")) {
                visibility = View.VISIBLE;
                tv.setText(cs);
            }
        }
        tv.setVisibility(visibility);
    }

    /** Sets text that may carry HTML tags (the game's "or" label). */
    public static void setFormattedText(TextView tv, String text) {
        tv.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
    }

    /**
     *  Splits a string into x split strings, x can be zero and is relative to the maximum fields that need to be contained (n).
     *
     * @param s Source string.
     * @param regex Delimeter.
     * @param n    Size of the resulting array for fixed records.
     * @return String array.
     */
    public static String[] splitPadded(String s, String regex, int n) {
        // Only an empty source combined with n = 0 yields an empty array. An empty source with n >
        // 0 yields n empty strings.
        if (s.equals("") && n == 0) {
            return new String[] {};
        }
        String[] p;
        try {
            // A limit of -1 keeps trailing empty fields. For example, "a;b;" split on ";" with n =
            // 4 gives ["a","b","",""]. The delimiter is a regular expression.
            p = s.split(regex, -1);
        }
        catch(Exception e) {
            // An invalid regex is treated as a single empty field, which is then padded to n.
            p = new String[] {
                ""
            };
        }
        // The result is never shorter than n, but it keeps every field when the source has more
        // than n.
        String[] r = new String[Math.max(p.length, n)];
        System.arraycopy(p, 0, r, 0, p.length);
        for(int i = p.length; i < n; i += 1) {
            r[i] = "";
        }
        return r;
    }

    /**
     * Saves the registration id, the app version and the expiration time in the PrefStore.
     *
     * @param regid The new token.
     */
    public static void sendRegistrationId(String regid) {
        PrefStore config = PrefStore.instance;
        config.save(java.util.Map.of(
                "registration_id", regid,
                "appVersion", "@string/s_software_version",
                "onServerExpirationTimeMs", String.valueOf(System.currentTimeMillis() + 604800000L)
        ));
    }

    /**
     * Saves client's card data from the XML response.
     *
     * @param ctx Activity context, needed for SharedPreferences.
     * @param responseXmlParser XmlParser instance containing the
     * response on which operations will be performed.
     * @param edpid Element containing the card data.
     */
    public static void saveClientDataFromXml(Activity ctx, XmlParser responseXmlParser, Element edpid) {
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(ctx).edit();

        // A missing or unparsable card count falls back to 1, so the single-card branch below
        // stores the unsuffixed tags as card 00.
        int nCards = 0;
        try {
            nCards = Integer.parseInt(responseXmlParser.getText(edpid, "AD_CRD_num"));
        }
        catch(Exception ex) {
            CrashLog.error("Utility", "5-", ex);
            nCards = 1;
        }
        // With several cards, both the XML tags and the preference keys carry a two-digit index.
        // For example, i = 3 reads AD_CRD_idcard03 into pref_clienteidcard03.
        if (nCards > 1) { //store all cards
            for (int i = 0; i < nCards; i++) {
                try {
                    prefs.putString("pref_clienteidcard" + String.format(Locale.ITALY, "%02d", i), responseXmlParser.getText(edpid, "AD_CRD_idcard" + String.format(Locale.ITALY, "%02d", i)));
                    prefs.putString("pref_clientecardpwd" + String.format(Locale.ITALY, "%02d", i), responseXmlParser.getText(edpid, "AD_CRD_pwd" + String.format(Locale.ITALY, "%02d", i)));
                    prefs.putString("pref_clienteblacklist" + String.format(Locale.ITALY, "%02d", i), responseXmlParser.getText(edpid, "AD_CRD_blacklist" + String.format(Locale.ITALY, "%02d", i)));
                    prefs.putString("pref_clientesaldor" + String.format(Locale.ITALY, "%02d", i), responseXmlParser.getText(edpid, "AD_CRD_saldor" + String.format(Locale.ITALY, "%02d", i)));
                    prefs.putString("pref_clientesaldop" + String.format(Locale.ITALY, "%02d", i), responseXmlParser.getText(edpid, "AD_CRD_saldop" + String.format(Locale.ITALY, "%02d", i)));
                    prefs.putString("pref_clientedatalastr" + String.format(Locale.ITALY, "%02d", i), responseXmlParser.getText(edpid, "AD_CRD_datalastr" + String.format(Locale.ITALY, "%02d", i)));
                    prefs.putString("pref_clientedatalastp" + String.format(Locale.ITALY, "%02d", i), responseXmlParser.getText(edpid, "AD_CRD_datalastp" + String.format(Locale.ITALY, "%02d", i)));
                    prefs.putString("pref_clientestato" + String.format(Locale.ITALY, "%02d", i), responseXmlParser.getText(edpid, "AD_CRD_statocard" + String.format(Locale.ITALY, "%02d", i)));
                }
                catch (Exception ex) {
                    // If reading one indexed card throws, card 00 is rewritten from the indexed 00
                    // tags, and the loop continues with the next index.
                    prefs.putString("pref_clienteidcard00", responseXmlParser.getText(edpid, "AD_CRD_idcard00"));
                    prefs.putString("pref_clientecardpwd00", responseXmlParser.getText(edpid, "AD_CRD_pwd00"));
                    prefs.putString("pref_clienteblacklist00", responseXmlParser.getText(edpid, "AD_CRD_blacklist00"));
                    prefs.putString("pref_clientesaldor00", responseXmlParser.getText(edpid, "AD_CRD_saldor00"));
                    prefs.putString("pref_clientesaldop00", responseXmlParser.getText(edpid, "AD_CRD_saldop00"));
                    prefs.putString("pref_clientedatalastr00", responseXmlParser.getText(edpid, "AD_CRD_datalastr00"));
                    prefs.putString("pref_clientedatalastp00", responseXmlParser.getText(edpid, "AD_CRD_datalastp00"));
                    prefs.putString("pref_clientestato00", responseXmlParser.getText(edpid, "AD_CRD_statocard00"));
                }
            }
        }
        else { //Store just one card
            // A single card is stored under the 00 keys but read from the tags without an index
            // suffix.
            prefs.putString("pref_clienteidcard00", responseXmlParser.getText(edpid, "AD_CRD_idcard"));
            prefs.putString("pref_clientecardpwd00", responseXmlParser.getText(edpid, "AD_CRD_pwd"));
            prefs.putString("pref_clienteblacklist00", responseXmlParser.getText(edpid, "AD_CRD_blacklist"));
            prefs.putString("pref_clientesaldor00", responseXmlParser.getText(edpid, "AD_CRD_saldor"));
            prefs.putString("pref_clientesaldop00", responseXmlParser.getText(edpid, "AD_CRD_saldop"));
            prefs.putString("pref_clientedatalastr00", responseXmlParser.getText(edpid, "AD_CRD_datalastr"));
            prefs.putString("pref_clientedatalastp00", responseXmlParser.getText(edpid, "AD_CRD_datalastp"));
            prefs.putString("pref_clientestato00", responseXmlParser.getText(edpid, "AD_CRD_statocard"));
        }
        // All card keys are written in one asynchronous commit at the end.
        prefs.apply();
    }

    /**
     * Returns the result code of the signature verification of the client Id card.
     *
     * @param card Card code to be verified.
     * @return True when the card is a verified client Id card, false otherwise.
     */
    public static boolean isValidCardCode(String card) {
        boolean ret = false;
        // A card code is exactly 20 digits, laid out as: position 0 type prefix, 1–2 digit sum,
        // 3–16 fourteen-digit body, 17–18 MD5 check pair, 19 Luhn check digit. Any other length
        // returns false without further checks.
        if (card.length() == 20) {
            String
                    prefix  = card.substring(0, 1),
                    md5     = card.substring(3, 17),
                    digiSum = card.substring(1, 3),
                    pbCcc   = card.substring(17, 19),
                    luhn    = card.substring(19);
            // Only type 1 codes are verified here. The three checks run on different
            // concatenations, so changing the substring offsets above breaks all of them together.
            if (prefix.equals("1")) { //Tipo 1
                // The Luhn check runs over the whole 20-character code in its original order,
                // because prefix + digiSum + md5 + pbCcc + luhn rebuilds the input exactly.
                ret = (Utility.isValidMd5Checksum(prefix + md5, pbCcc) && Utility.isValidDigitSum(prefix + md5 + pbCcc, digiSum) && Utility.isValidLuhn(prefix + digiSum + md5 + pbCcc + luhn));
            }
        }
        return ret;
    }

    /**
     * Positive result when the passed code is not empty, is 20 chars long and starts with 2.
     *
     * @param card Card code to be verified.
     * @return True when the card is a type 2 code, false otherwise.
     */
    public static boolean isType2Code(String card) {
        return (!card.equals("") && card.length() == 20 && card.startsWith("2"));
    }

    /**
     * Positive result when the passed code is not empty, is 20 chars long and starts with 3.
     *
     * @param card Card code to be verified.
     * @return True when the card is a type 3 code, false otherwise.
     */
    public static boolean isType3Code(String card) {
        return (!card.equals("") && card.length() == 20 && card.startsWith("3"));
    }

    /**
     * Returns the result code of the digital sum comparison verification of the client Id card.
     *
     * @param input Input string to be get digits sum from.
     * @param sum      Expected digits sum result as String.
     * @return True when the digits sum is equal to the provided sum, false otherwise.
     */
    public static boolean isValidDigitSum(String input, String sum) {
        int checkSum = 0;
        char[] arr = input.toLowerCase().toCharArray();
        for (char c: arr ) {
            // Each digit adds its complement to 9. For example, "1234" gives 8+7+6+5 = 26. A
            // non-digit character makes parseInt throw NumberFormatException.
            checkSum += 9 - Integer.parseInt(String.valueOf(c));
        }

        // Only the last two decimal digits of the sum are compared. For example, a sum of 126 is
        // compared as "26" against the expected text.
        return(Integer.toString(checkSum).substring(Integer.toString(checkSum).length()-2).equals(sum));
    }

    /**
     * Returns the result code of the MD5 double checksum verification of the client Id card.
     *
     * @param input Input string to be verified.
     * @param crc      Expected MD5 checksum result as String.
     * @return True when the MD5 is valid, false otherwise.
     */
    public static boolean isValidMd5Checksum(String input, String crc) {
        String output = md5Hex(input);
        if (output != null) {
            // The digest is applied twice: the second MD5 is taken over the 32-character hex text
            // of the first, not over its raw bytes.
            output = md5Hex(output);
            if (output != null) {
                int checkSum = 0;
                char[] arr = output.toLowerCase().toCharArray();
                for (char c: arr) {
                    // The bytes 97 to 102 are the ASCII letters a to f, so each hex digit adds its
                    // own value (0 to 15). The lowercasing above ensures letters always fall into
                    // these branches.
                    if (((byte)c) == 97) {
                        checkSum += 10;
                    }
                    else if (((byte)c) == 98) {
                        checkSum += 11;
                    }
                    else if (((byte)c) == 99) {
                        checkSum += 12;
                    }
                    else if (((byte)c) == 100) {
                        checkSum += 13;
                    }
                    else if (((byte)c) == 101) {
                        checkSum += 14;
                    }
                    else if (((byte)c) == 102) {
                        checkSum += 15;
                    }
                    else {
                        checkSum += Integer.parseInt(String.valueOf(c));
                    }
                }
                // As in the digit-sum check, only the last two decimal digits of the total are
                // compared with the expected pair.
                return (Integer.toString(checkSum).substring(Integer.toString(checkSum).length() - 2).equals(crc));
            }
        }
        return(false);
    }

    /**
     * Returns the MD5 String representation of the passed input.
     *
     * @param input String input to transform.
     * @return MD5 String representation.
     */
    public static String md5Hex (String input) {
        String ret = null;
        try {
            MessageDigest m = MessageDigest.getInstance("MD5");
            // The bytes are taken in the platform default charset, so non-ASCII input may hash
            // differently on other platforms.
            byte[] data = input.getBytes();
            m.update(data,0,data.length);
            // Signum 1 makes the digest read as a positive number. Leading zero bytes are lost in
            // toString(16), so the loop below pads the result back to 32 hex characters.
            BigInteger i = new BigInteger(1,m.digest());
            StringBuilder hash = new StringBuilder(i.toString(16));
            while (hash.length() < 32) {
                hash.insert(0, "0");
            }
            ret = hash.toString();
        }
        catch (NoSuchAlgorithmException e) {}
        return(ret);
    }

    /**
     * Returns the result code of the Luhn verification of the client Id card.
     *
     * @param input Input string to be verified.
     * @return True when the Luhn check is valid, false otherwise.
     */
    public static boolean isValidLuhn(String input) {
        int[] arrRev = new int[input.length()];
        int indx = 0;
        char[] arr = input.toLowerCase().toCharArray();
        for (char c: arr) {
            // Any non-digit character throws NumberFormatException instead of returning false.
            arrRev[indx] = Integer.parseInt(String.valueOf(c));
            indx++;
        }
        int checkSum = 0;
        for (int i = 0; i < arrRev.length; i++) {
            // Digits are read from the right. Every second digit from the right, starting with the
            // one next to the check digit, is doubled. A product above 9 has 9 subtracted, which
            // equals the sum of its two digits. For example, 7 becomes 14, then 5.
            int k = arrRev[arrRev.length - i - 1];
            if (i % 2 == 1) {
                k *= 2;
            }
            if (k > 9) {
                k = k - 9;
            }
            checkSum += k;
        }
        // Valid when the total is a multiple of 10. For example, "79927398713" sums to 70 and
        // passes.
        return(checkSum % 10 == 0);
    }

    /**
     * Returns the result of email validation.
     *
     * @param emailString String to be verified as email.
     * @return True when the email string is valid, false otherwise.
     */
    public static boolean isValidEmail(String emailString) {
        // Compiles the given regular expression into a pattern.
        Pattern p = Pattern.compile("^[a-zA-Z0-9.!#$%&'*+/=?^_`{|}~-]+@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\])|(([a-zA-Z\\-0-9]+\\.)+[a-zA-Z]{2,}))$");
        // Match the given input against this pattern.
        Matcher mInput = p.matcher(emailString);
        // Return whether an email was found or not.
        boolean res =  (mInput.matches());
        if(res) {
            // Addresses longer than 100 characters are rejected even when they match the pattern.
            res = (emailString.length() <= 100);
        }
        return(res);
    }

    /**
     * Hide soft keyboard from the passed View.
     *
     * @param v Control containing focus.
     */
    public static void hideKeyboard(View v) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) v.getContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
        catch (Exception ignored) {}
    }

    public static boolean isAccepted( String code) {
        return(true);
    }

    public static void resetDispId(BaseActivity a) {
        PrefStore st      = a.config;
        String    s_dispid = st.getString("s_dispid", "");

        // Every setting is cleared except the device id, which is read before clear and written
        // back. The language is reset to empty.
        st.clear();
        st.save(java.util.Map.of(
                "s_dispid", s_dispid,
                "pref_lang", ""
        ));
    }
    public static void setTextColorRecursive(ViewGroup viewGroup, int color) {
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);

                // A TextView is recolored but not descended into. Only plain ViewGroups are
                // recursed.
                if (child instanceof TextView) {
                    ((TextView) child).setTextColor(color);
                } else if (child instanceof ViewGroup) {
                    setTextColorRecursive((ViewGroup) child, color);
                }
            }
    }
    public static void clearAppCache(BaseActivity a) {
        try {
            File app_cache = a.getCacheDir();
            // The parent of the cache directory is the app's data directory, so every folder under
            // it (preferences, files, databases) is deleted, except lib.
            File app_cache_dir = new File(app_cache.getParent());
            if (app_cache_dir.exists()) {
                String[] children = app_cache_dir.list();
                for (String child : children) {
                    // The native libraries folder is kept.
                    if (child.equals("lib")) {
                        continue;
                    }
                    try {
                        PreferenceActivity.deleteRecursively(new File(app_cache_dir, child));
                    } catch (Exception ex) {
                        CrashLog.error("Utility", "10-", ex);
                    }
                }
            }
        }
        catch( Exception ex) {
            CrashLog.error("Utility", "15-", ex);
        }
    }
    public static int dpToPx(Context ctx, int dp) {
        // The value is rounded to the nearest pixel. For example, 10 dp at density 1.5 gives 15
        // px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, ctx.getResources().getDisplayMetrics()));
    }
    public static float dpToPxFloat(Context ctx, int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, ctx.getResources().getDisplayMetrics());
    }

    public static Bitmap loadBitmapFromUri(Activity a, Uri uri) {
        try {
            // Load bitmap using MediaStore
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(a.getContentResolver(), uri);
            return bitmap;
        } catch (Exception e) {
            CrashLog.error("Utility", "Error loading bitmap from image URI", e);
            return null;
        }
    }
}
