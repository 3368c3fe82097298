/*
 * Builds a list of LineItem entries from a paged XML response and exposes it by index through
 * ItemList. It uses the same marker scheme as StartupList. Section changes add header entries, and
 * items without a code are skipped. fetchNextBlock appends a blank LineItem, and onFirstBlock
 * removes it when it is last; otherwise onFirstBlock logs error "100" under
 * "TransferFormListClass".
 */
package app.jalvoro.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.api.PagedXmlResponse;
import app.api.XmlParser;

import app.util.CrashLog;

import it.nbf.jalvoro.view.BaseActivity;

import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Element;

public class TransferFormList extends PagedXmlResponse
        implements ItemList {
    public static final Parcelable.Creator<TransferFormList>
            CREATOR = new Parcelable.Creator() {
        @Override
        public TransferFormList createFromParcel(Parcel in) {
            return new TransferFormList(in);
        }

        @Override
        public TransferFormList[] newArray(int size) {
            return new TransferFormList[size];
        }
    };

    protected TransferFormList(Parcel in) {
        super(in);
        setItems(in.createTypedArrayList(LineItem.CREATOR));
    }

    @Override
    protected void parseItem(XmlParser xml, Element xPageItem) {
        LineItem value = new LineItem(getView(), xml, xPageItem);
        if (value.hasCode()) getItems().add(value);
    }

    @Override
    protected void onSectionChanged(XmlParser xml, Element xPageSection) {
        getItems().add(LineItem.fromXml(xml, xPageSection));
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
        // Needs a non-empty list: with no items, lastPosition is -1 and get throws
        // IndexOutOfBoundsException.
        int lastPosition = getItems().size() - 1;
        LineItem lastItem = (LineItem) getItems().get(lastPosition);
        if (lastItem.isBlank())
            getItems().remove(lastPosition);
        else
            CrashLog.error(
                    "TransferFormListClass",
                    "100"
            );
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Casts on read, so an element that is not an ItemList.Item throws ClassCastException; on a
     * LinkedList, get walks i nodes to reach it.
     */
    @Override
    public ItemList.Item get(int i) {
        return (ItemList.Item) getItems().get(i);
    }

    @Override
    protected void fetchNextBlock() {
        // The blank entry is the end marker that onFirstBlock expects to find as the last element.
        getItems().add(LineItem.createBlank(getView()));
    }

    @Override
    public int size() {
        return getItems().size();
    }

    public TransferFormList(BaseActivity activity) {
        super(activity, "AD_ArrayOf_transferformlist");
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written in the typed format that the Parcel constructor reads back
        dest.writeTypedList(getItems());
    }
}
