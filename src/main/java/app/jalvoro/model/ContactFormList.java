/*
 * Collects FormItem rows from a paged XML response into a linked list, exposes them through
 * ItemList get and size, and carries them across a Parcel. PagedXmlResponse drives the parsing
 * callbacks. parseItem keeps only rows with a non-empty code, and onSectionChanged adds a section
 * header row. fetchNextBlock appends a disabled placeholder row. onFirstBlock removes the last
 * entry only when it is such a placeholder, and otherwise logs an error code. The items are
 * parcelled after the superclass state, and the Parcel constructor reads them back in that order.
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

public class ContactFormList extends PagedXmlResponse implements ItemList {

    protected ContactFormList(Parcel in) {
        super(in);
        // Items are read only after super(in) has consumed its own data, matching writeToParcel,
        // where the superclass writes first.
        setItems(in.createTypedArrayList(FormItem.CREATOR));
    }

    @Override
    protected void parseItem(XmlParser xmlParser, Element element) {
        FormItem item = new FormItem(getView(), xmlParser, element);
        // Rows whose AD_codice text is empty are dropped here.
        if (item.hasCode()) {
            getItems().add(item);
        }
    }

    @Override
    protected void onSectionChanged(XmlParser xmlParser, Element element) {
        // Section rows skip the hasCode filter. fromSection sets fromXml, so these rows report
        // isReadOnly true.
        getItems().add(FormItem.fromSection(xmlParser, element));
    }

    @Override
    protected List createItems() {
        // The raw List cast lets a LinkedList of FormItem satisfy the untyped superclass return
        // type.
        return (List) new LinkedList<FormItem>();
    }

    @Override
    protected boolean isNewSection() {
        return true;
    }

    @Override
    protected void onFirstBlock() {
        // Removes the trailing placeholder item, if present
        int loc = getItems().size() - 1;
        // The list must hold at least one entry. On an empty list, loc is -1 and get throws
        // IndexOutOfBoundsException.
        FormItem item = (FormItem) getItems().get(loc);
        if (item.isPlaceholder()) {
            getItems().remove(loc);
        } else {
            // The last row is not a placeholder, so nothing is removed and only an error code is
            // logged.
            CrashLog.error("ContactFormListClass", "100");
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public ItemList.Item get(int i) {
        return (ItemList.Item) getItems().get(i);
    }

    @Override
    protected void fetchNextBlock() {
        // createEmpty sets enabled false, which makes isPlaceholder true; onFirstBlock looks for
        // exactly this marker.
        getItems().add(FormItem.createEmpty(getView()));
    }

    @Override
    public int size() {
        return getItems().size();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the superclass state; this order must stay in step with the Parcel
        // constructor.
        dest.writeTypedList(getItems());
    }

    public ContactFormList(BaseActivity activity) {
        super(activity, "AD_ArrayOf_contactformlist");
    }

    public static final Parcelable.Creator<ContactFormList> CREATOR = new Parcelable.Creator<ContactFormList>() {
        @Override
        public ContactFormList createFromParcel(Parcel in) {
            return new ContactFormList(in);
        }

        @Override
        public ContactFormList[] newArray(int size) {
            return new ContactFormList[size];
        }
    };
}
