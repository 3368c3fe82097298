/*
 * Holds three message texts read from a response and carries them through a Parcel after the
 * parent's state; unlike the summary and detail pages, parsing here saves no client data.
 */
package app.jalvoro.model;

import android.os.Parcel;
import android.os.Parcelable;

import it.nbf.jalvoro.view.BaseActivity;
import app.api.XmlParser;
import app.api.XmlResponse;

import org.w3c.dom.Element;

public class MessagesPage extends XmlResponse implements Parcelable {
	private String message01 = "";
	private String message02 = "";
	private String message03 = "";

	public MessagesPage(BaseActivity view) {
		super(view);
	}

	/**
	 * Reads parent state first, then the three texts, in the order writeToParcel writes them.
	 */
	public MessagesPage(Parcel in) {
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
	 * Each parse replaces the empty defaults with the tag texts from this root.
	 */
	@Override
	protected void parseApplicationData(XmlParser xml, Element root) {
		message01 = xml.getText(root, "AD_messaggio01");
		message02 = xml.getText(root, "AD_messaggio02");
		message03 = xml.getText(root, "AD_messaggio03");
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
		super.writeToParcel(dest,flags);
		dest.writeString(message01);
		dest.writeString(message02);
		dest.writeString(message03);
	}

	/**
	 * Creator that rebuilds instances through the Parcel constructor.
	 */
	public static final Parcelable.Creator<MessagesPage> CREATOR =
			new Parcelable.Creator<MessagesPage>() {
				public MessagesPage createFromParcel(Parcel parcel) { return new MessagesPage(parcel); }
				public MessagesPage[] newArray(int size) {return new MessagesPage[size];}
			};
}
