/*
 * Carries the form title and, once it is set, the server reply between screens as an intent extra
 * stored under EXTRA_CONTACT_PARAM. The title is fixed when the object is built; the message form
 * starts null and is filled in later through setMessageForm. Parcelling writes and reads the two
 * fields in the same order.
 */
package contact;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import app.jalvoro.model.BookingForm;
import app.jalvoro.model.MessageForm;

import it.nbf.jalvoro.R;

/**
 * The contact form's title (its menu entry's subtitle, else the default title) and the reply to
 * CONTACTFORMSEND, carried from the form to the result screen.
 */
public class ContactParam implements Parcelable {
    public static final String EXTRA_CONTACT_PARAM = "CONTACT_PARAM";

    private final String title;
    private MessageForm messageForm;

    public ContactParam(BookingForm menuItem, Activity activity) {
        String subtitle = menuItem.getSubtitle();
        // A subtitle made only of spaces counts as missing and falls back to the default title,
        // just as a null or empty one does.
        title = subtitle == null || subtitle.isBlank() ?
                activity.getString(R.string.title_contactform) : subtitle;
    }

    /**
     * Fields are read in the order writeToParcel writes them, title first; changing one order
     * without the other would swap the data.
     */
    protected ContactParam(Parcel in) {
        title = in.readString();
        // If no message form was set, a null was written, so a null is read back here.
        messageForm = in.readParcelable(MessageForm.class.getClassLoader());
    }

    public String getTitle() {
        return title;
    }

    public MessageForm getMessageForm() {
        return messageForm;
    }

    public void setMessageForm(MessageForm messageForm) {
        this.messageForm = messageForm;
    }

    @Override
    public int describeContents() {
        // The parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeParcelable(messageForm, flags);
    }

    /**
     * Android rebuilds the object from a parcel through this CREATOR field, so it must stay
     * public, static and named CREATOR.
     */
    public static final Creator<ContactParam> CREATOR = new Creator<ContactParam>() {
        @Override
        public ContactParam createFromParcel(Parcel in) {
            return new ContactParam(in);
        }

        @Override
        public ContactParam[] newArray(int size) {
            return new ContactParam[size];
        }
    };
}
