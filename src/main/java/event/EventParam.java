package event;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the booking button of a news or event detail hands to the booking form: the event's code
 * (the action parameter the server gave) and its title. One extra key under all its names.
 */
public class EventParam implements Parcelable {
    public static final String EXTRA_EVENT_PARAM = "EXTRA_EVENT_PARAM";
    public static final String INTENT_KEY = EXTRA_EVENT_PARAM;
    public static final String PARAM_KEY = EXTRA_EVENT_PARAM;

    private String eventCode = "";
    private String title = "";

    public EventParam(Activity activity) {
    }

    protected EventParam(Parcel in) {
        eventCode = in.readString();
        title = in.readString();
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }

    /** The event detail names the same code its action parameter */
    public void setActionParam(String actionParam) {
        this.eventCode = actionParam;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(eventCode);
        dest.writeString(title);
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
