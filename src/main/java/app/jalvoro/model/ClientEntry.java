/*
 * Holds one row of a client list in one of three forms: a regular entry that reads each AD_ tag of
 * an XML element, a section header from createSection that carries only the section code and
 * title, or an invalid placeholder from createEmpty. Most getters return a param field or another
 * field under a different name, so a getter's name does not show which tag it reads. The object
 * travels in a Parcel as fifteen strings followed by two flag bytes, read back in the same order.
 */
package app.jalvoro.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.api.XmlParser;
import it.nbf.jalvoro.view.BaseActivity;

import org.w3c.dom.Element;

public class ClientEntry implements ItemList.Item {
	/**
	 * False only for the placeholder made by createEmpty, which isInvalid reports.
	 */
	private boolean valid;
	/**
	 * Every string field starts as an empty string, so entries made by createEmpty or
	 * createSection return empty text from getters whose fields they never set.
	 */
	private String sectionCode = "";
	private String sectionTitle = "";
	private String code = "";
	private String title = "";
	private String value = "";
	private String param01 = "";
	private String param02 = "";
	private String param03 = "";
	private String param04 = "";
	private String param05 = "";
	private String param06 = "";
	private String param07 = "";
	private String param08 = "";
	private String param09 = "";
	private String param10 = "";
	/**
	 * True only for header rows made by createSection; isReadOnly returns it.
	 */
	private boolean section;
	
	public ClientEntry() {
		this.valid = true;
		this.section = false;
	}
	
	/**
	 * Replaces value with no check and returns true in every case.
	 */
	public boolean setValue(String value) {
		this.value = value;
		return true;
	}
	
	/**
	 * The activity is not used; the placeholder keeps every string empty, so hasCode is false for
	 * it as well.
	 */
	public static ClientEntry createEmpty(BaseActivity activity) {
		ClientEntry item = new ClientEntry();
		item.valid = false;
		return item;
	}
	
	/**
	 * Reads only the two section tags, so code stays empty and hasCode is false for a header row.
	 */
	public static ClientEntry createSection(XmlParser xml, Element container) {
		ClientEntry item = new ClientEntry();
		item.sectionCode = xml.getText(container, "AD_sezcodice");
		item.sectionTitle = xml.getText(container, "AD_seztitolo");
		item.section = true;
		return item;
	}
	
	/**
	 * The activity is not used; the entry is valid and not a section.
	 */
	public ClientEntry(BaseActivity activity, XmlParser xml, Element item) {
		this.valid = true;
		this.section = false;
		sectionCode = xml.getText(item, "AD_sezcodice");
		sectionTitle = xml.getText(item, "AD_seztitolo");
		code = xml.getText(item, "AD_codice");
		title = xml.getText(item, "AD_titolo");
		value = xml.getText(item, "AD_valore");
		param01 = xml.getText(item, "AD_param01");
		param02 = xml.getText(item, "AD_param02");
		param03 = xml.getText(item, "AD_param03");
		param04 = xml.getText(item, "AD_param04");
		param05 = xml.getText(item, "AD_param05");
		param06 = xml.getText(item, "AD_param06");
		param07 = xml.getText(item, "AD_param07");
		param08 = xml.getText(item, "AD_param08");
		param09 = xml.getText(item, "AD_param09");
		param10 = xml.getText(item, "AD_param10");
	}
	
	public String getDetail() {
		return param10;
	}
	
	public String getValue() {
		return value;
	}
	
	public String getTextType() {
		return param02;
	}
	
	public String getExtra() {
		return param08;
	}
	
	public String getSize() {
		return param04;
	}
	
	public String getInputType() {
		return param01;
	}
	
	public String getCaption() {
		return param03;
	}
	
	public String getPlaceholder() {
		return param07;
	}
	
	public String getCode() {
		return code;
	}
	
	/**
	 * The id is the title text, not the code.
	 */
	@Override
	public String getId() {
		return title;
	}
	
	/**
	 * getUnit returns sectionTitle, and getHint returns sectionCode.
	 */
	public String getUnit() {
		return sectionTitle;
	}
	
	public String getIcon() {
		return param06;
	}
	
	public String getParam05() {
		return param05;
	}
	
	public String getSuffix() {
		return param09;
	}
	
	public boolean isInvalid() {
		return ! valid;
	}
	
	/**
	 * ClientList relies on this to drop parsed rows whose AD_codice is empty.
	 */
	public boolean hasCode() {
		return ! code.equals("");
	}

	public String getHint() {
		return sectionCode;
	}

	public boolean isReadOnly() {
		return section;
	}
	
	//
	// Multiline support
	//
	
	public boolean isMultiline() {
		// Returns false for every entry, headers included.
		return false;
	}

	//
	// Parcelable methods
	//
	
	public int describeContents() {
		return 0;
	}

	/**
	 * Fifteen strings go out in field order, then valid and section as one byte each (1 or 0); the
	 * Parcel constructor reads them back in exactly this order, so a new field must be added at
	 * the matching position in both.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(sectionCode);
		dest.writeString(sectionTitle);
		dest.writeString(code);
		dest.writeString(title);
		dest.writeString(value);
		dest.writeString(param01);
		dest.writeString(param02);
		dest.writeString(param03);
		dest.writeString(param04);
		dest.writeString(param05);
		dest.writeString(param06);
		dest.writeString(param07);
		dest.writeString(param08);
		dest.writeString(param09);
		dest.writeString(param10);
		dest.writeByte((byte) (valid ? 1 : 0));
		dest.writeByte((byte) (section ? 1 : 0));
	}
	
	protected ClientEntry(Parcel in) {
		// These defaults are replaced by the last two reads below.
		valid = true;
		section = false;
		sectionCode = in.readString();
		sectionTitle = in.readString();
		code = in.readString();
		title = in.readString();
		value = in.readString();
		param01 = in.readString();
		param02 = in.readString();
		param03 = in.readString();
		param04 = in.readString();
		param05 = in.readString();
		param06 = in.readString();
		param07 = in.readString();
		param08 = in.readString();
		param09 = in.readString();
		param10 = in.readString();
		// Any nonzero byte reads as true.
		valid = (in.readByte() != 0);
		section = (in.readByte() != 0);
	}

	public static final Parcelable.Creator<ClientEntry> CREATOR = new Parcelable.Creator<ClientEntry>() {
		public ClientEntry createFromParcel(Parcel source) {
			return new ClientEntry(source);
		}
		
		public ClientEntry[] newArray(int size) {
			return new ClientEntry[size];
		}
	};
}
