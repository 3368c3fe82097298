/*
 * One row of a sectioned item list, read column by column from an XML element and exposed through
 * ItemList.Item, with each getter tied to a fixed column such as param06 for the icon or param03
 * for the id. fromXml builds a read-only section-header row holding only the section columns,
 * while the three-argument constructor fills all fifteen columns. The Parcel constructor and
 * writeToParcel carry the columns and both flags in one shared order.
 */
package app.jalvoro.model;

import android.os.Parcel;
import android.os.Parcelable;

import it.nbf.jalvoro.view.BaseActivity;
import app.api.XmlParser;

import org.w3c.dom.Element;

public class SectionItem2 implements Parcelable, ItemList.Item {

	/**
	 * Columns start empty, so a header row keeps every column but the section ones as empty
	 * strings.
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
	 * No method here changes this; it keeps its default unless restored from a Parcel.
	 */
	boolean template=true;


	/**
	 * Set by fromXml and by Parcel restore, and returned by isReadOnly.
	 */
	boolean loaded=false;


	/**
	 * Marks the row loaded, so isReadOnly is true for section headers; code and the other columns
	 * stay empty.
	 */
	static public SectionItem2 fromXml(XmlParser xml, Element definition){
		SectionItem2 result = new SectionItem2();
		result.sectionCode=xml.getText(definition,"AD_sezcodice");
		result.sectionTitle=xml.getText(definition,"AD_seztitolo");
		result.loaded = true;
		return result;
	}
	
	public SectionItem2(){
	}
	
	/**
	 * Leaves loaded false, so isReadOnly is false for rows built here.
	 */
	public SectionItem2(BaseActivity view,XmlParser xml,Element definition){
		sectionCode=xml.getText(definition,"AD_sezcodice");
		sectionTitle=xml.getText(definition,"AD_seztitolo");
		code=xml.getText(definition,"AD_codice");
		title=xml.getText(definition,"AD_titolo");
		value=xml.getText(definition,"AD_valore");
		param01=xml.getText(definition,"AD_param01");
		param02=xml.getText(definition,"AD_param02");
		param03=xml.getText(definition,"AD_param03");
		param04=xml.getText(definition,"AD_param04");
		param05=xml.getText(definition,"AD_param05");
		param06=xml.getText(definition,"AD_param06");
		param07=xml.getText(definition, "AD_param07");
		param08=xml.getText(definition, "AD_param08");
		param09=xml.getText(definition, "AD_param09");
		param10=xml.getText(definition, "AD_param10");
	}


	// Item interface
	@Override public String getIcon() {
		return param06;
	}

	@Override public String getExtra() {
		return param08;
	}

	/**
	 * Always false for this type, whatever the code.
	 */
	@Override public boolean isMultiline() {
		return false;
	}

	@Override public String getCode() {
		return code;
	}

	/**
	 * Unit is the section title and hint (below) the section code, not param columns.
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

	public static final Creator<SectionItem2> CREATOR = new Creator<SectionItem2>() {
		@Override
		public SectionItem2 createFromParcel(Parcel in) {
			return new SectionItem2(in);
		}

		@Override
		public SectionItem2[] newArray(int size) {
			return new SectionItem2[size];
		}
	};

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

	/**
	 * Mirrors writeToParcel field by field; moving or adding a field in one needs the same change
	 * in the other.
	 */
	protected SectionItem2(Parcel in) {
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


}
