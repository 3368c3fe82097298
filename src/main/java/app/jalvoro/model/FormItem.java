/*
 * Represents one row of a form list, created in one of three ways. The XML constructor reads the
 * full set of AD_ tags. fromSection builds a section header holding only the section code and
 * title. createEmpty builds a disabled placeholder. The ItemList.Item getters map the generic
 * fields onto interface roles; for example, getHint returns the section code, getId the title,
 * getUnit the section title, and getDetail param10. All 17 fields go through a Parcel in one fixed
 * order that the Parcel constructor reads back.
 */
package app.jalvoro.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.w3c.dom.Element;

import app.api.XmlParser;
import it.nbf.jalvoro.view.BaseActivity;

public class FormItem implements Parcelable, ItemList.Item {
    String sezCode = "";
    String sezTitle = "";
    String code = "";
    String title = "";
    String value = "";
    String param01 = "";
    String param02 = "";
    String param03 = "";
    String param04 = "";
    String param05 = "";
    String param06 = "";
    String param07 = "";
    String param08 = "";
    String param09 = "";
    String param10 = "";
    /**
     * false marks a placeholder row; isPlaceholder returns the negation of this flag.
     */
    boolean enabled = true;
    /**
     * Set to true only by fromSection, so isReadOnly is true only for section header rows.
     */
    boolean fromXml = false;

    public FormItem() {
    }

    /**
     * activity is not used. The row keeps every string as "", so hasCode is false and only the
     * enabled flag distinguishes it.
     */
    public static FormItem createEmpty(BaseActivity activity) {
        FormItem item = new FormItem();
        item.enabled = false;
        return item;
    }

    public static FormItem fromSection(XmlParser parser, Element element) {
        // code stays "", so a section row would fail hasCode; ContactFormList therefore adds these
        // rows directly.
        FormItem item = new FormItem();
        item.sezCode = parser.getText(element, "AD_sezcodice");
        item.sezTitle = parser.getText(element, "AD_seztitolo");
        item.fromXml = true;
        return item;
    }

    @Override
    public String getDetail() {
        return param10;
    }

    @Override
    public boolean isReadOnly() {
        return fromXml;
    }

    @Override
    public String getHint() {
        return sezCode;
    }

    @Override
    public String getSuffix() {
        return param09;
    }

    @Override
    public String getPlaceholder() {
        return param07;
    }

    @Override
    public String getParam05() {
        return param05;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public String getCaption() {
        return param03;
    }

    @Override
    public boolean setValue(String val) {
        // Every value is accepted without checks, and true is always returned.
        value = val;
        return true;
    }

    public boolean isPlaceholder() {
        return !enabled;
    }

    public boolean hasCode() {
        // ContactFormList uses this to drop rows whose AD_codice text is empty.
        return !code.equals("");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean isMultiline() {
        return false;
    }

    @Override
    public String getIcon() {
        return param06;
    }

    @Override
    public String getExtra() {
        return param08;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getUnit() {
        return sezTitle;
    }

    @Override
    public String getSize() {
        return param04;
    }


    @Override
    public String getId() {
        return title;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sezCode);
        dest.writeString(sezTitle);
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
        // Each boolean is written as a single byte, 1 or 0, and read back with != 0.
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeByte((byte) (fromXml ? 1 : 0));
    }

    @Override
    public String getTextType() {
        return param02;
    }

    @Override
    public String getInputType() {
        return param01;
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; moving one line would shift
     * every later field.
     */
    protected FormItem(Parcel in) {
        sezCode = in.readString();
        sezTitle = in.readString();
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
        enabled = in.readByte() != 0;
        fromXml = in.readByte() != 0;
    }

    public static final Creator<FormItem> CREATOR = new Creator<FormItem>() {
        @Override
        public FormItem createFromParcel(Parcel in) {
            return new FormItem(in);
        }

        @Override
        public FormItem[] newArray(int size) {
            return new FormItem[size];
        }
    };

    /**
     * activity is not used. enabled stays true and fromXml false, so these rows are neither
     * placeholders nor read-only.
     */
    public FormItem(BaseActivity activity, XmlParser parser, Element element) {
        sezCode = parser.getText(element, "AD_sezcodice");
        sezTitle = parser.getText(element, "AD_seztitolo");
        code = parser.getText(element, "AD_codice");
        title = parser.getText(element, "AD_titolo");
        value = parser.getText(element, "AD_valore");
        param01 = parser.getText(element, "AD_param01");
        param02 = parser.getText(element, "AD_param02");
        param03 = parser.getText(element, "AD_param03");
        param04 = parser.getText(element, "AD_param04");
        param05 = parser.getText(element, "AD_param05");
        param06 = parser.getText(element, "AD_param06");
        param07 = parser.getText(element, "AD_param07");
        param08 = parser.getText(element, "AD_param08");
        param09 = parser.getText(element, "AD_param09");
        param10 = parser.getText(element, "AD_param10");
    }
}
