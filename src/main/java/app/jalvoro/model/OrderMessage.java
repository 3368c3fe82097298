package app.jalvoro.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.api.XmlParser;
import app.api.XmlResponse;
import app.util.Utility;
import it.nbf.jalvoro.view.BaseActivity;

import org.w3c.dom.Element;

/**
 * Reads three message texts and a URL from the application data element and passes the same
 * element to Utility.saveClientDataFromXml. It can be sent through a Parcel, after the state that
 * XmlResponse writes.
 */
public class OrderMessage extends XmlResponse implements Parcelable {
	/**
	 * These fields stay empty strings until parseApplicationData or the Parcel constructor sets
	 * them.
	 */
	private String message01 = "";
	private String message02 = "";
	private String message03 = "";
	private String url = "";
	
	public OrderMessage(BaseActivity activity) {
		super(activity);
	}

	public String getMessage02() {
		return message02;
	}

	public String getMessage03() {
		return message03;
	}
	
	public String getUrl() {
		return url;
	}

	public String getMessage01() {
		return message01;
	}
	
	protected void parseApplicationData(XmlParser xml, Element element) {
		message01 = xml.getText(element, "AD_messaggio01");
		message02 = xml.getText(element, "AD_messaggio02");
		message03 = xml.getText(element, "AD_messaggio03");
		url =  xml.getText(element, "AD_url");
		
		// Runs after the four fields are set; it works on the activity, so parsing also has an
		// effect outside this object.
		Utility.saveClientDataFromXml(getActivity(), xml, element);
	}
	
	//
	// Parcelable methods
	//

	public int describeContents() {
		return 0;
	}

	/**
	 * The superclass state goes first, then the four strings in this order; the Parcel constructor
	 * must call super(in) first and read them back in the same order.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(message01);
		dest.writeString(message02);
		dest.writeString(message03);
		dest.writeString(url);
	}
	
	protected OrderMessage(Parcel in) {
		super(in);
		message01 = in.readString();
		message02 = in.readString();
		message03 = in.readString();
		url = in.readString();
	}
	
	public static final Parcelable.Creator<OrderMessage> CREATOR = new Parcelable.Creator<OrderMessage>() {
		public OrderMessage createFromParcel(Parcel source) {
			return new OrderMessage(source);
		}
		
		public OrderMessage[] newArray(int size) {
			return new OrderMessage[size];
		}
	};
}
