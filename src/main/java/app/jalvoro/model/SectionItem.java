/*
 * Holds one entry of a startup list as a Parcelable: a section header, a regular item with code,
 * titles, icon and five parameters, or a hidden marker. Each of the three factories fills a
 * different subset. fromXml sets only the section fields and marks the entry parsed. The XML
 * constructor reads twelve text fields but leaves parsed false. createHidden leaves every string
 * empty and sets visible to false. All string fields default to "", which hasCode relies on to
 * tell entries without a code apart.
 */
package app.jalvoro.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.api.XmlParser;

import it.nbf.jalvoro.view.BaseActivity;

import org.w3c.dom.Element;

public class SectionItem implements Parcelable {
    public static final Parcelable.Creator<SectionItem>
            CREATOR = new Parcelable.Creator() {
        @Override public SectionItem createFromParcel(Parcel in) {
            return new SectionItem(in);
        }

        @Override public SectionItem[]
        newArray(int size) {
            return new SectionItem[size];
        }
    };

    /**
     * Restores twelve strings and then the two flags as bytes, mirroring writeToParcel; the stored
     * bytes replace the flag defaults set first.
     */
    protected SectionItem(Parcel in) {
        visible = true;
        parsed = false;
        this.sectionCode = in.readString();
        this.sectionTitle = in.readString();
        this.code = in.readString();
        this.title1 = in.readString();
        this.title2 = in.readString();
        this.icon = in.readString();
        this.offline = in.readString();
        this.param01 = in.readString();
        this.param02 = in.readString();
        this.param03 = in.readString();
        this.param04 = in.readString();
        this.param05 = in.readString();
        this.visible = in.readByte() != 0;
        this.parsed = in.readByte() != 0;
    }

    /**
     * Returns an entry whose strings are all "" and whose isHidden is true.
     */
    public static SectionItem createHidden(BaseActivity activity) {
        SectionItem item = new SectionItem();
        item.visible = false;
        return item;
    }

    /**
     * Only the section code and title come from the XML; parsed = true sets these header entries
     * apart from items built by the XML constructor.
     */
    public static SectionItem fromXml(XmlParser xml, Element xPageRoot) {
        SectionItem item = new SectionItem();
        item.sectionCode = xml.getText(xPageRoot, "AD_sezcodice");
        item.sectionTitle = xml.getText(xPageRoot, "AD_seztitolo");
        item.parsed = true;
        return item;
    }

    /**
     * The "" defaults keep fields non-null on entries that never receive a value, such as hidden
     * markers and headers.
     */
    String sectionCode = "";
    String sectionTitle = "";
    String code = "";
    String title1 = "";
    String title2 = "";
    String icon = "";
    String offline = "";
    String param01 = "";
    String param02 = "";
    String param03 = "";
    String param04 = "";
    String param05 = "";

    boolean visible = true;
    boolean parsed = false;

    public SectionItem() {
    }

    public SectionItem(BaseActivity activity, XmlParser xml, Element xPageRoot) {
        sectionCode = xml.getText(xPageRoot, "AD_sezcodice");
        sectionTitle = xml.getText(xPageRoot, "AD_seztitolo");
        code = xml.getText(xPageRoot, "AD_codice");
        title1 = xml.getText(xPageRoot, "AD_titolo1");
        title2 = xml.getText(xPageRoot, "AD_titolo2");
        icon = xml.getText(xPageRoot, "AD_icona");
        offline = xml.getText(xPageRoot, "AD_offline");
        param01 = xml.getText(xPageRoot, "AD_param01");
        param02 = xml.getText(xPageRoot, "AD_param02");
        param03 = xml.getText(xPageRoot, "AD_param03");
        param04 = xml.getText(xPageRoot, "AD_param04");
        param05 = xml.getText(xPageRoot, "AD_param05");
    }

    public boolean isParsed() {
        return parsed;
    }

    public String getParam05() {
        return param05;
    }

    public String getParam03() {
        return param03;
    }

    public String getIcon() {
        return icon;
    }

    public String getSectionCode() {
        return sectionCode;
    }

    @Override public int describeContents() {
        return 0;
    }

    public String getCode() {
        return code;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    public String getTitle1() {
        return title1;
    }

    public boolean isHidden() {
        return !visible;
    }

    public String getParam04() {
        return param04;
    }

    /**
     * False when code is the empty string, as on headers and hidden markers; a null code read back
     * from a Parcel throws NullPointerException here.
     */
    public boolean hasCode() {
        return !code.equals("");
    }

    /**
     * Each boolean is written as one byte, 1 for true and 0 for false, after the twelve strings.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sectionCode);
        dest.writeString(this.sectionTitle);
        dest.writeString(this.code);
        dest.writeString(this.title1);
        dest.writeString(this.title2);
        dest.writeString(this.icon);
        dest.writeString(this.offline);
        dest.writeString(this.param01);
        dest.writeString(this.param02);
        dest.writeString(this.param03);
        dest.writeString(this.param04);
        dest.writeString(this.param05);
        dest.writeByte((byte) (this.visible ? 1 : 0));
        dest.writeByte((byte) (this.parsed ? 1 : 0));
    }

    public String getParam02() {
        return param02;
    }

    public String getParam01() {
        return param01;
    }
}
