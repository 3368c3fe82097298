/*
 * One row of a sectioned item list, read column by column from an XML element and exposed through
 * ItemList.Item, where each getter maps a role such as icon, id or caption to a fixed column.
 * fromXml builds read-only section-header rows, createBlank builds rows flagged blank, and the
 * full constructor builds editable data rows. The Parcel constructor and writeToParcel carry all
 * columns and both flags in one shared order.
 */
package app.jalvoro.model;

import android.os.Parcel;
import android.os.Parcelable;

import it.nbf.jalvoro.view.BaseActivity;
import app.api.XmlParser;

import org.w3c.dom.Element;

public class LineItem implements Parcelable, ItemList.Item {

	/**
	 * Columns start empty, so header and blank rows leave their unread columns as empty strings.
	 */
	String sectionCode="";
	String sectionTitle="";
	String code="";
	String title="";
	String value="";
	String param01="";
	String param02="";
	String param03="";
	String param04="";
	String param05="";
	String param06="";
	String param07="";
	String param08="";
	String param09="";
	String param10="";
	
	/**
	 * Only createBlank clears this; isBlank returns its negation.
	 */
	boolean template=true;


	/**
	 * Set only by fromXml or restored from a Parcel, and returned by isReadOnly.
	 */
	boolean loaded=false;


	/**
	 * Reads just the two section columns; code stays empty, so hasCode is false for this header
	 * row.
	 */
	static public LineItem fromXml(XmlParser root, Element element){
		LineItem result = new LineItem();
		result.sectionCode=root.getText(element, "AD_sezcodice");
		result.sectionTitle=root.getText(element, "AD_seztitolo");
		result.loaded = true;
		return result;
	}
	
	public LineItem(){
	}


	/**
	 * The row differs from a default one only in template being false, which makes isBlank true.
	 */
	static public LineItem createBlank(BaseActivity view) {
		LineItem result = new LineItem();
		result.template = false;
		return result;
	}

	
	/**
	 * Reads all fifteen columns; template stays true and loaded false, so the row is neither blank
	 * nor read-only.
	 */
	public LineItem(BaseActivity view, XmlParser root, Element element){
		sectionCode=root.getText(element, "AD_sezcodice");
		sectionTitle=root.getText(element, "AD_seztitolo");
		code=root.getText(element, "AD_codice");
		title=root.getText(element, "AD_titolo");
		value=root.getText(element, "AD_valore");
		param01=root.getText(element, "AD_param01");
		param02=root.getText(element, "AD_param02");
		param03=root.getText(element, "AD_param03");
		param04=root.getText(element, "AD_param04");
		param05=root.getText(element, "AD_param05");
		param06=root.getText(element, "AD_param06");
		param07=root.getText(element, "AD_param07");
		param08=root.getText(element, "AD_param08");
		param09=root.getText(element, "AD_param09");
		param10=root.getText(element, "AD_param10");
	}


	// Item interface
	@Override public String getIcon() {
		return param06;
	}

	@Override public String getExtra() {
		return param08;
	}

	@Override public boolean isMultiline() {
		return false;
	}

	@Override public String getCode() {
		return code;
	}

	/**
	 * Unit comes from the section title and hint (below) from the section code, not from a param
	 * column.
	 */
	@Override public String getUnit() {
		return sectionTitle;
	}

	@Override public String getSize() {
		return param04;
	}

	@Override public String getSuffix() {
		return param09;
	}


	@Override public String getId() {
		return param03;
	}

	@Override public String getCaption() {
		return title;
	}

	@Override public String getPlaceholder() {
		return param07;
	}

	@Override public String getHint() {
		return sectionCode;
	}



	@Override
	public String getValue() {
		// Value column
		return value;
	}

	/**
	 * Accepts any value, null included, and returns true without checking isReadOnly.
	 */
	public boolean setValue(String newValue) {
		// Value column
		value=newValue;
		return true;
	}

	@Override
	public String getParam05() {
		return param05;
	}

	@Override
	public String getDetail() {
		return param10;
	}

	@Override
	public boolean isReadOnly() {
		return loaded;
	}


	public boolean isBlank(){
		return !template;
	}

	/**
	 * Tells data rows apart from header and blank rows, whose code stays empty.
	 */
	public boolean hasCode() {
		return !code.equals("");
	}


	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Fifteen strings then two flag bytes; the Parcel constructor must read them in this exact
	 * order.
	 */
	@Override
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
		dest.writeByte((byte) (template ? 1 : 0));
		dest.writeByte((byte) (loaded ? 1 : 0));
	}

	protected LineItem(Parcel in) {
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
		template = in.readByte() != 0;
		loaded = in.readByte() != 0;
	}

	public static final Creator<LineItem> CREATOR = new Creator<LineItem>() {
		@Override
		public LineItem createFromParcel(Parcel in) {
			return new LineItem(in);
		}

		@Override
		public LineItem[] newArray(int size) {
			return new LineItem[size];
		}
	};

	public String getInputType() {
		return param01;
	}

	public String getTextType() {
		return param02;
	}


}
