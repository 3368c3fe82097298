package menu;

import android.os.Parcel;
import android.os.Parcelable;

import app.jalvoro.model.BookingForm;

/**
 * The event list menu entry's parameters: its title and the filter tabs' labels (AD_param05) and
 * keys (AD_param06), '|'-separated as the other list entries have them.
 */
public class MenuItemParam implements Parcelable {
    public static final String EVENTI_PARAM_INTENT_KEY = "EVENTI_PARAM";
    /** The list puts the event under EVENT_DATA_KEY and the detail reads EVENTDETAIL_ITEM_INTENT_KEY: the same extra */
    public static final String EVENT_DATA_KEY = "EVENTDETAIL_ITEM";
    public static final String EVENTDETAIL_ITEM_INTENT_KEY = EVENT_DATA_KEY;

    private final String eventiListTitolo;
    private final String[] keys;
    private final String[] values;

    public MenuItemParam(BookingForm form) {
        // A null subtitle becomes "".
        eventiListTitolo = form.getSubtitle() == null ? "" : form.getSubtitle();
        // A missing value gives one empty entry, not an empty array. Trailing empty fields are
        // kept, so "a|b|" gives three entries. Keys and values are split separately, and their
        // counts are not compared.
        values = (form.getParam06() == null ? "" : form.getParam06()).split("\\|", -1);
        keys = (form.getParam07() == null ? "" : form.getParam07()).split("\\|", -1);
    }

    /**
     * Fields are read in the order writeToParcel writes them: title, keys, values. Both methods
     * must change together.
     */
    protected MenuItemParam(Parcel in) {
        eventiListTitolo = in.readString();
        keys = in.createStringArray();
        values = in.createStringArray();
    }

    public String getEventiListTitolo() {
        return eventiListTitolo;
    }

    public String[] getKeys() {
        return keys;
    }

    public String[] getValues() {
        return values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(eventiListTitolo);
        dest.writeStringArray(keys);
        dest.writeStringArray(values);
    }

    public static final Creator<MenuItemParam> CREATOR = new Creator<MenuItemParam>() {
        @Override
        public MenuItemParam createFromParcel(Parcel in) {
            return new MenuItemParam(in);
        }

        @Override
        public MenuItemParam[] newArray(int size) {
            return new MenuItemParam[size];
        }
    };
}
