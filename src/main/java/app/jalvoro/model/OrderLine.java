/*
 * One row of an order form list, read column by column from an XML element and exposed through
 * ItemList.Item with each getter tied to a fixed column. OrderLineList adds data rows built by the
 * full constructor when they have a code, header rows from fromXml for each section, and a blank
 * row from createBlank that marks a pending block. The Parcel constructor and writeToParcel share
 * one field order.
 */
package app.jalvoro.model;

import android.os.Parcel;
import android.os.Parcelable;

import it.nbf.jalvoro.view.BaseActivity;
import app.api.XmlParser;

import org.w3c.dom.Element;

public class OrderLine implements ItemList.Item, Parcelable {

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
	 * Cleared only by createBlank; isBlank returns the negation, which OrderLineList checks before
	 * removing its last row.
	 */
	boolean template=true;
	/**
	 * Set by fromXml and restored from a Parcel; isReadOnly returns it, so header rows are
	 * read-only.
	 */
	private boolean loaded=false;


	/**
	 * Reads only the section columns; code stays empty, so hasCode is false for the header.
	 */
	static public OrderLine fromXml(XmlParser root, Element element){
		OrderLine result = new OrderLine();
		result.sectionCode=root.getText(element, "AD_sezcodice");
		result.sectionTitle=root.getText(element, "AD_seztitolo");
		result.loaded = true;
		return result;
	}
	
	public OrderLine(){
	}


	static public OrderLine createBlank(BaseActivity view) {
		OrderLine result = new OrderLine();
		result.template = false;
		return result;
	}
	
	/**
	 * Reads all fifteen columns; template stays true and loaded false, so the row is an editable
	 * data row.
	 */
	public OrderLine(BaseActivity view, XmlParser root, Element element){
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

	/**
	 * True only for the exact code "TBORDINE.PREZZOTOTALE"; header and blank rows have an empty
	 * code and give false.
	 */
	@Override public boolean isMultiline() {
		return getCode().equals("TBORDINE.PREZZOTOTALE");
	}

	@Override public String getCode() {
		return code;
	}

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
	 * Stores any value, null included, and returns true without checking isReadOnly.
	 */
	@Override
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

	@Override
	public String getInputType() {
		return param01;
	}

	@Override
	public String getTextType() {
		return param02;
	}


	public boolean isBlank(){
		return !template;
	}
	/**
	 * OrderLineList.parseItem keeps a parsed row only when this is true.
	 */
	public boolean hasCode(){
		return !code.equals("");
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Fifteen strings then two flag bytes; the Parcel constructor below must read them in exactly
	 * this order.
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

	/**
	 * Mirrors writeToParcel one field at a time; a new field needs the same position in both.
	 */
	protected OrderLine(Parcel in) {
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

	public static final Creator<OrderLine> CREATOR = new Creator<OrderLine>() {
		@Override
		public OrderLine createFromParcel(Parcel in) {
			return new OrderLine(in);
		}

		@Override
		public OrderLine[] newArray(int size) {
			return new OrderLine[size];
		}
	};
}
