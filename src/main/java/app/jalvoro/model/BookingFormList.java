/*
 * Collects the items of a paged XML response into a LinkedList of FormItem entries and exposes
 * them by index through ItemList. It adds one entry per item element and one per section change,
 * with both kinds sharing a single list in arrival order. Both block hooks do nothing. Parcelling
 * writes the superclass state first and then the typed item list, matching the order the Parcel
 * constructor reads.
 */
package app.jalvoro.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.api.PagedXmlResponse;
import app.api.XmlParser;

import it.nbf.jalvoro.view.BaseActivity;

import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Element;

public class BookingFormList extends PagedXmlResponse
        implements ItemList {
    public static final Parcelable.Creator<BookingFormList>
            CREATOR = new Parcelable.Creator() {
        @Override
        public BookingFormList createFromParcel(Parcel in) {
            return new BookingFormList(in);
        }

        @Override
        public BookingFormList[] newArray(int size) {
            return new BookingFormList[size];
        }
    };

    protected BookingFormList(Parcel in) {
        super(in);
        setItems(in.createTypedArrayList(FormItem.CREATOR));
    }

    @Override
    protected void parseItem(XmlParser xml, Element xPageItem) {
        getItems().add(new FormItem(getView(), xml, xPageItem));
    }

    @Override
    protected void onSectionChanged(XmlParser xml, Element xPageSection) {
        getItems().add(FormItem.fromSection(xml, xPageSection));
    }

    @Override
    protected List createItems() {
        return new LinkedList<>();
    }

    @Override
    protected boolean isNewSection() {
        return true;
    }

    @Override
    protected void onFirstBlock() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Casts on read, so an element that is not an ItemList.Item throws ClassCastException; on a
     * LinkedList, get walks i nodes to reach the element.
     */
    @Override
    public ItemList.Item get(int i) {
        return (ItemList.Item) getItems().get(i);
    }

    @Override
    protected void fetchNextBlock() {
    }

    @Override
    public int size() {
        return getItems().size();
    }

    public BookingFormList(BaseActivity activity) {
        super(activity, "AD_ArrayOf_bookingformlist");
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(getItems());
    }
}
