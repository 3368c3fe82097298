package event;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import app.jalvoro.model.BookingForm;

import it.nbf.jalvoro.R;

/**
 * What the booking form books: the event (or service) code, sent as v01 of BOOKINGFORMLIST and
 * v03 of BOOKINGREQUEST, the form's title and its type. Built from a menu entry or by the screen
 * that opens the form (event or news detail), and passed on to the result screen.
 */
public class EventParam implements Parcelable {
    /** The screens that open the form and the form itself use one extra for it */
    public static final String EXTRA_EVENT_PARAM = "EVENT_PARAM";
    /**
     * Three names for one key, so any of them reads the same extra.
     */
    public static final String INTENT_KEY = EXTRA_EVENT_PARAM;
    public static final String PARAM_KEY = EXTRA_EVENT_PARAM;
    public static final String EXTRA_MESSAGES_PAGE = "MESSAGES_PAGE";

    private String title;
    /**
     * Starts empty rather than null; the Activity-only constructor keeps it empty until a code is
     * set.
     */
    private String eventCode = "";
    private int eventType;
    private final boolean backButtonEnabled;

    /** Opened from another screen: back button, default title until setTitle */
    public EventParam(Activity activity) {
        title = activity.getString(R.string.title_booking);
        backButtonEnabled = true;
    }

    /** Opened from a menu entry: its subtitle as title, param01 the code, param02 the type */
    public EventParam(BookingForm menuItem, Activity activity) {
        String subtitle = menuItem.getSubtitle();
        title = subtitle == null || subtitle.isEmpty() ? activity.getString(R.string.title_booking) : subtitle;
        // A null param01 becomes an empty code.
        eventCode = menuItem.getParam01() == null ? "" : menuItem.getParam01();
        try {
            // Integer.parseInt also throws NumberFormatException on null, so a missing or
            // non-numeric param02 gives type 0: "3" gives 3, "x" or null gives 0.
            eventType = Integer.parseInt(menuItem.getParam02());
        } catch (NumberFormatException e) {
            eventType = 0;
        }
        backButtonEnabled = false;
    }

    /**
     * Must read the fields in the order writeToParcel writes them.
     */
    protected EventParam(Parcel in) {
        title = in.readString();
        eventCode = in.readString();
        eventType = in.readInt();
        // The boolean travels as a byte: 1 for true, 0 for false.
        backButtonEnabled = in.readByte() != 0;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The event's code, as the event and news detail screens give it (their action param) */
    public void setActionParam(String code) {
        // Sets the same field as setEventCode; getEventId and getParamValue both return it.
        eventCode = code;
    }

    public void setEventCode(String code) {
        eventCode = code;
    }

    public String getEventId() {
        return eventCode;
    }

    public String getParamValue() {
        return eventCode;
    }

    public int getEventType() {
        return eventType;
    }

    public boolean isBackButtonEnabled() {
        return backButtonEnabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(eventCode);
        dest.writeInt(eventType);
        dest.writeByte((byte) (backButtonEnabled ? 1 : 0));
    }

    public static final Creator<EventParam> CREATOR = new Creator<EventParam>() {
        @Override
        public EventParam createFromParcel(Parcel in) {
            return new EventParam(in);
        }

        @Override
        public EventParam[] newArray(int size) {
            return new EventParam[size];
        }
    };
}
