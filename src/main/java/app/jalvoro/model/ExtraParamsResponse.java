/*
 * Response that saves client data, stores a counted set of extra parameters in the view's config
 * and keeps two message texts that survive parceling. Parsing first runs saveClientDataFromXml. It
 * then builds a map of preference keys from the AD_PARAM elements and writes the whole map in one
 * putValues call. Last, it reads the two messages.
 */
package app.jalvoro.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.w3c.dom.Element;

import app.api.XmlParser;
import app.api.XmlResponse;
import app.util.Utility;
import it.nbf.jalvoro.view.BaseActivity;

public class ExtraParamsResponse extends XmlResponse implements Parcelable {
    private String message01;
    private String message02;

    public ExtraParamsResponse(BaseActivity view) {
        super(view);
    }

    /**
     * Reads the superclass state first, then the two messages, in the same order that
     * writeToParcel writes them.
     */
    protected ExtraParamsResponse(Parcel in) {
        super(in);
        message01 = in.readString();
        message02 = in.readString();
    }

    public String getMessage02() {
        return message02;
    }

    @Override
    protected void parseApplicationData(XmlParser parser, Element element) {

        Utility.saveClientDataFromXml(getView(), parser, element);


        //---------------------------
        //gestisce i parametri extra
        //---------------------------

        Map<String, String> valuesMap = new HashMap<>();

        // The count is stored as given before it is parsed. A non-numeric AD_PARAM_num therefore
        // still reaches the config but adds no extra entries, because the outer catch skips the
        // loop.
        try
        {
            valuesMap.put("pref_extranumparam", parser.getText(element, "AD_PARAM_num"));
            int n = Integer.parseInt(parser.getText(element, "AD_PARAM_num"));
            for (int i = 0; i < n; i++) {
                try
                {
                    // Index 0 yields the key pref_extraparam01, read from AD_PARAM_extra01. Index
                    // 9 gives pref_extraparam10. The fixed locale keeps the two-digit suffix
                    // independent of the device locale. A failing entry is skipped and the loop
                    // goes on.
                    String key = "pref_extraparam" + String.format(Locale.ITALY, "%02d", i + 1);
                    String value = parser.getText(element, "AD_PARAM_extra" + String.format(Locale.ITALY, "%02d", i + 1));
                    valuesMap.put(key, value);
                }
                catch (Exception ignored) {
                }
            }
        } catch(Exception ignored){}

        // Runs whether or not the count parsed, so the config always receives at least the raw
        // count entry.
        getView().config.putValues(valuesMap);

        message01 = parser.getText(element, "AD_messaggio01");
        message02 = parser.getText(element, "AD_messaggio02");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getMessage01() {
        return message01;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(message01);
        dest.writeString(message02);
    }

    public static final Parcelable.Creator<ExtraParamsResponse> CREATOR = new Parcelable.Creator<ExtraParamsResponse>() {
        @Override
        public ExtraParamsResponse createFromParcel(Parcel in) {
            return new ExtraParamsResponse(in);
        }

        @Override
        public ExtraParamsResponse[] newArray(int size) {
            return new ExtraParamsResponse[size];
        }
    };
}
