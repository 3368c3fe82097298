/*
 * Holds three message texts from a response and passes them through a Parcel after the state
 * XmlResponse writes. Both parseApplicationData and onApplicationData fill the texts from the same
 * three tags, the first also saving client data and the second calling the parent hook first.
 */
package app.jalvoro.model;

import android.os.Parcel;
import android.os.Parcelable;

import it.nbf.jalvoro.view.BaseActivity;
import app.api.XmlParser;
import app.api.XmlResponse;
import app.util.Utility;

import org.w3c.dom.Element;

public class MessagesDetailPage extends XmlResponse implements Parcelable {
	private String message01 = "";
	private String message02 = "";
	private String message03 = "";

	/**
	 * Parent state is read first, then the texts, in the order writeToParcel writes them.
	 */
	protected MessagesDetailPage(Parcel in) {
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

	public MessagesDetailPage(BaseActivity view) {
		super(view);
	}

	/**
	 * Because the parent hook runs before the reads, these three fields end up holding this root's
	 * tag values.
	 */
	@Override
	protected void onApplicationData(XmlParser xml, Element root) {
		super.onApplicationData(xml, root);
		message01 = xml.getText(root, "AD_messaggio01");
		message02 = xml.getText(root, "AD_messaggio02");
		message03 = xml.getText(root, "AD_messaggio03");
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
	 * Android uses this to rebuild instances through the protected Parcel constructor.
	 */
	public static final Parcelable.Creator<MessagesDetailPage> CREATOR =
			new Parcelable.Creator<MessagesDetailPage>() {
				public MessagesDetailPage createFromParcel(Parcel parcel) { return new MessagesDetailPage(parcel); }
				public MessagesDetailPage[] newArray(int size) {return new MessagesDetailPage[size];}
			};

}
