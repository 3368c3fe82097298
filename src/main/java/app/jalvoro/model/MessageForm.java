/*
 * Holds up to three message strings read from AD_messaggio01 to AD_messaggio03 and can travel in a
 * Parcel. writeToParcel writes the superclass state first and then the three messages. The Parcel
 * constructor calls super(in) before reading the messages in the same order.
 */
package app.jalvoro.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.w3c.dom.Element;

import app.api.XmlParser;
import app.api.XmlResponse;
import it.nbf.jalvoro.view.BaseActivity;

public class MessageForm extends XmlResponse implements Parcelable {
    private String message1 = "";
    private String message2 = "";
    private String message3 = "";

    protected MessageForm(Parcel in) {
        // super(in) must read the superclass part first so that the three strings line up with
        // writeToParcel.
        super(in);
        message1 = in.readString();
        message2 = in.readString();
        message3 = in.readString();
    }

    public String getMessage2() {
        return message2;
    }

    public String getMessage3() {
        return message3;
    }

    @Override
    protected void parseApplicationData(XmlParser xmlParser, Element element) {
        // Each parse overwrites all three messages with whatever getText returns for their tags.
        message1 = xmlParser.getText(element, "AD_messaggio01");
        message2 = xmlParser.getText(element, "AD_messaggio02");
        message3 = xmlParser.getText(element, "AD_messaggio03");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getMessage1() {
        return message1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass state comes first, matching the Parcel constructor's read order.
        super.writeToParcel(dest, flags);
        dest.writeString(message1);
        dest.writeString(message2);
        dest.writeString(message3);
    }

    public static final Creator<MessageForm> CREATOR = new Creator<MessageForm>() {
        @Override
        public MessageForm createFromParcel(Parcel in) {
            return new MessageForm(in);
        }

        @Override
        public MessageForm[] newArray(int size) {
            return new MessageForm[size];
        }
    };

    public MessageForm(BaseActivity activity) {
        super(activity);
    }
}
