/*
 * Paged sign-up form response: a parcelable ItemList whose items are FormItem objects from the
 * AD_ArrayOf_signuplist array, plus header strings read from the application data.
 * parseApplicationData reads the header fields and then calls the superclass implementation. The
 * paging hooks edit the shared item list: parseItem appends coded items, onSectionChanged appends
 * a section entry, fetchNextBlock appends an empty entry and onFirstBlock removes a trailing
 * placeholder. Parceling writes the superclass state, every header string and the items in one
 * order that the parcel constructor reads back.
 */
package app.jalvoro.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Element;

import app.api.PagedXmlResponse;
import app.api.XmlParser;
import app.util.CrashLog;
import it.nbf.jalvoro.view.BaseActivity;

public class SignUpListResponse extends PagedXmlResponse implements Parcelable, ItemList {
    /**
     * Header values default to empty strings, so their getters return "" before parsing.
     */
    private String boxCode01 = "";
    private String code01 = "";
    private String fieldCode01 = "";
    private String text02 = "";
    private String code02 = "";
    private String fieldCode02 = "";
    private String code03 = "";
    private String fieldCode03 = "";
    private String text04 = "";
    private String fieldCode04 = "";
    private String text05 = "";
    private String fieldCode05 = "";
    private String text06 = "";
    private String fieldCode06 = "";
    private String text07 = "";
    private String fieldCode07 = "";
    private String unit07 = "";
    private String text08 = "";
    private String fieldCode08 = "";
    private String text09 = "";
    private String fieldCode09 = "";
    private String fieldCode10 = "";
    private String fieldCode11 = "";
    private String text12 = "";
    private String fieldCode12 = "";
    private String text13 = "";
    private String fieldCode13 = "";
    private String regFb = "";
    private String extra02 = "";
    private String extra01 = "";
    private String extra03 = "";

    public SignUpListResponse(BaseActivity view) {
        super(view, "AD_ArrayOf_signuplist");
    }

    /**
     * Must read in the same order that writeToParcel writes: the superclass state, the 31 header
     * strings, then the items rebuilt with FormItem.CREATOR.
     */
    protected SignUpListResponse(Parcel in) {
        super(in);
        boxCode01 = in.readString();
        code01 = in.readString();
        fieldCode01 = in.readString();
        text02 = in.readString();
        code02 = in.readString();
        fieldCode02 = in.readString();
        code03 = in.readString();
        fieldCode03 = in.readString();
        text04 = in.readString();
        fieldCode04 = in.readString();
        text05 = in.readString();
        fieldCode05 = in.readString();
        text06 = in.readString();
        fieldCode06 = in.readString();
        text07 = in.readString();
        fieldCode07 = in.readString();
        unit07 = in.readString();
        text08 = in.readString();
        fieldCode08 = in.readString();
        text09 = in.readString();
        fieldCode09 = in.readString();
        fieldCode10 = in.readString();
        fieldCode11 = in.readString();
        text12 = in.readString();
        fieldCode12 = in.readString();
        text13 = in.readString();
        fieldCode13 = in.readString();
        regFb = in.readString();
        extra02 = in.readString();
        extra01 = in.readString();
        extra03 = in.readString();
        // The restored list is the ArrayList produced by the parcel, not the LinkedList that
        // createItems returns.
        setItems(in.createTypedArrayList(FormItem.CREATOR));
    }

    /**
     * Items whose hasCode is false are dropped, so only coded entries reach the list.
     */
    @Override
    protected void parseItem(XmlParser parser, Element elemItem) {
        FormItem item = new FormItem(getView(), parser, elemItem);
        if(item.hasCode())
            getItems().add(item);
    }

    /**
     * Each section change appends a section entry built from the element, so it comes before the
     * items parsed after it.
     */
    @Override
    protected void onSectionChanged(XmlParser parser, Element element) {
        getItems().add(FormItem.fromSection(parser, element));
    }

    @Override
    protected List createItems() {
        return new LinkedList<FormItem>();
    }

    /**
     * Returns true unconditionally, where the help list returns false.
     */
    @Override
    protected boolean isNewSection() {
        return true;
    }

    /**
     * Removes the last item only when isPlaceholder reports true. Otherwise it logs code 100 and
     * leaves the list as it is. On an empty list, the get at index -1 throws.
     */
    @Override
    protected void onFirstBlock() {
        FormItem last = (FormItem) getItems().get(getItems().size()-1);
        if(last.isPlaceholder()) {
            getItems().remove(getItems().size() - 1);
        }
        else {
            CrashLog.error("SignUpListClass", "100");
        }
    }

    /**
     * Appends an empty FormItem at the end of the list; onFirstBlock later inspects that last
     * position.
     */
    @Override
    protected void fetchNextBlock() {
        getItems().add(FormItem.createEmpty(getView()));
    }

    /**
     * size and get read the shared item list directly, so they count section entries as well as
     * field items.
     */
    @Override
    public int size() {
        return getItems().size();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order mirrors the parcel constructor, including extra02 before extra01. A new field
     * must go at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(boxCode01);
        dest.writeString(code01);
        dest.writeString(fieldCode01);
        dest.writeString(text02);
        dest.writeString(code02);
        dest.writeString(fieldCode02);
        dest.writeString(code03);
        dest.writeString(fieldCode03);
        dest.writeString(text04);
        dest.writeString(fieldCode04);
        dest.writeString(text05);
        dest.writeString(fieldCode05);
        dest.writeString(text06);
        dest.writeString(fieldCode06);
        dest.writeString(text07);
        dest.writeString(fieldCode07);
        dest.writeString(unit07);
        dest.writeString(text08);
        dest.writeString(fieldCode08);
        dest.writeString(text09);
        dest.writeString(fieldCode09);
        dest.writeString(fieldCode10);
        dest.writeString(fieldCode11);
        dest.writeString(text12);
        dest.writeString(fieldCode12);
        dest.writeString(text13);
        dest.writeString(fieldCode13);
        dest.writeString(regFb);

        dest.writeString(extra02);
        dest.writeString(extra01);
        dest.writeString(extra03);
        dest.writeTypedList(getItems());
    }

    /**
     * Unlike ItemListParcel.get, an index out of range throws from List.get instead of returning
     * null. The cast assumes that every stored element is an Item.
     */
    @Override
    public Item get(int i) {
        return (Item)getItems().get(i);
    }

    public static final Parcelable.Creator<SignUpListResponse> CREATOR = new Parcelable.Creator<SignUpListResponse>() {
        @Override
        public SignUpListResponse createFromParcel(Parcel in) {
            return new SignUpListResponse(in);
        }

        @Override
        public SignUpListResponse[] newArray(int size) {
            return new SignUpListResponse[size];
        }
    };


    public String getRegFb() {
        return regFb;
    }

    public String getBoxCode01() {
        return boxCode01;


    }

    public String getCode01() {
        return code01;
    }

    public String getFieldCode01() {
        return fieldCode01;
    }

    public String getText02() {
        return text02;
    }

    public String getCode02() {
        return code02;
    }

    public String getFieldCode02() {
        return fieldCode02;
    }

    public String getText04() {
        return text04;
    }

    public String getFieldCode04() {
        return fieldCode04;
    }

    public String getText05() {
        return text05;
    }

    public String getFieldCode05() {
        return fieldCode05;
    }

    public String getText06() {
        return text06;
    }

    public String getFieldCode06() {
        return fieldCode06;
    }

    public String getText07() {
        return text07;
    }

    public String getUnit07() {
        return unit07;
    }

    public String getText08() {
        return text08;
    }

    public String getText09() {
        return text09;
    }

    public String getFieldCode09() {
        return fieldCode09;
    }

    public String getFieldCode10() {
        return fieldCode10;
    }

    public String getFieldCode11() {
        return fieldCode11;
    }

    public String getText12() {
        return text12;
    }

    public String getFieldCode12() {
        return fieldCode12;
    }

    public String getText13() {
        return text13;
    }

    public String getFieldCode13() {
        return fieldCode13;
    }

    /**
     * The header tags are short codes, such as AD_fc01 for fieldCode01 and AD_t02 for text02. The
     * superclass runs after them, so the header fields are already set when it starts.
     */
    @Override
    protected void parseApplicationData(XmlParser parser, Element element) {
        boxCode01 = parser.getText(element, "AD_bc01");
        code01 = parser.getText(element, "AD_c01");
        fieldCode01 = parser.getText(element, "AD_fc01");
        text02 = parser.getText(element, "AD_t02");
        code02 = parser.getText(element, "AD_c02");
        fieldCode02 = parser.getText(element, "AD_fc02");
        code03 = parser.getText(element, "AD_c03");
        fieldCode03 = parser.getText(element, "AD_fc03");
        text04 = parser.getText(element, "AD_t04");
        fieldCode04 = parser.getText(element, "AD_fc04");
        text05 = parser.getText(element, "AD_t05");
        fieldCode05 = parser.getText(element, "AD_fc05");
        text06 = parser.getText(element, "AD_t06");
        fieldCode06 = parser.getText(element, "AD_fc06");
        text07 = parser.getText(element, "AD_t07");
        fieldCode07 = parser.getText(element, "AD_fc07");
        unit07 = parser.getText(element, "AD_u07");
        text08 = parser.getText(element, "AD_t08");
        fieldCode08 = parser.getText(element, "AD_fc08");
        text09 = parser.getText(element, "AD_t09");
        fieldCode09 = parser.getText(element, "AD_fc09");
        fieldCode10 = parser.getText(element, "AD_fc10");
        fieldCode11 = parser.getText(element, "AD_fc11");
        text12 = parser.getText(element, "AD_t12");
        fieldCode12 = parser.getText(element, "AD_fc12");
        text13 = parser.getText(element, "AD_t13");
        fieldCode13 = parser.getText(element, "AD_fc13");
        regFb = parser.getText(element, "AD_regfb");
        extra01 = parser.getText(element, "AD_PARAM_extra01");
        super.parseApplicationData(parser, element);
    }
}
