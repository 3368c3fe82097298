/*
 * Holds three message texts from a response, saves the client data carried by the same root, and
 * passes the texts through a Parcel after the parent's state.
 */
package app.jalvoro.model;

import android.os.Parcel;
import android.os.Parcelable;

import it.nbf.jalvoro.view.BaseActivity;
import app.api.XmlParser;
import app.api.XmlResponse;
import app.util.Utility;

import org.w3c.dom.Element;

public class MessagesSummaryPage extends XmlResponse implements Parcelable {
	private String message01 = "";
	private String message02 = "";
	private String message03 = "";

	/**
	 * Reads parent state before the texts, matching writeToParcel.
	 */
	protected MessagesSummaryPage(Parcel in) {
		super(in);
		message01 = in.readString();
		message02 = in.readString();
		message03 = in.readString();
	}

	public String getMessage02() {
		return message02;
	}

	public String getMessage03() {
		return message03;
	}

	/**
	 * Texts are taken from this root's tags, replacing the empty defaults, before Utility stores
	 * the root's client data.
	 */
	@Override
	protected void parseApplicationData(XmlParser xml, Element root) {
		message01 = xml.getText(root, "AD_messaggio01");
		message02 = xml.getText(root, "AD_messaggio02");
		message03 = xml.getText(root, "AD_messaggio03");

		Utility.saveClientDataFromXml(getView(),xml, root);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public MessagesSummaryPage(BaseActivity view) {
		super(view);
	}

	public String getMessage01() {
		return message01;
	}

	/**
	 * super must write first because the Parcel constructor reads the parent's state before the
	 * three strings.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest,flags);
		dest.writeString(message01);
		dest.writeString(message02);
		dest.writeString(message03);
	}

	/**
	 * Creator for Android to rebuild instances via the protected Parcel constructor.
	 */
	public static final Parcelable.Creator<MessagesSummaryPage> CREATOR =
			new Parcelable.Creator<MessagesSummaryPage>() {
				public MessagesSummaryPage createFromParcel(Parcel parcel) { return new MessagesSummaryPage(parcel); }
				public MessagesSummaryPage[] newArray(int size) {return new MessagesSummaryPage[size];}
			};
}
