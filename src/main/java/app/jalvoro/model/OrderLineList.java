/*
 * A paged list of OrderLine rows read from AD_ArrayOf_orderformlist: parseItem keeps rows that
 * have a code, onSectionChanged adds a read-only header row, fetchNextBlock appends a blank row,
 * and onFirstBlock drops that blank row from the end or logs when the last row is not blank.
 */
package app.jalvoro.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedList;
import java.util.List;

import it.nbf.jalvoro.view.BaseActivity;
import app.api.PagedXmlResponse;
import app.api.XmlParser;
import app.util.CrashLog;

import org.w3c.dom.Element;

public class OrderLineList extends PagedXmlResponse implements ItemList {


	public static final Parcelable.Creator<OrderLineList> CREATOR =
			new Parcelable.Creator<OrderLineList>() {
				public OrderLineList createFromParcel(Parcel parcel) {
					return new OrderLineList(parcel);
				}
				public OrderLineList[] newArray(int size) { return new OrderLineList[size]; }
			};

	/**
	 * Items are read after the parent's state, matching the order writeToParcel uses.
	 */
	protected OrderLineList(Parcel in) {
		super(in);
		in.readList(getItems(),OrderLine.class.getClassLoader());
	}
	public OrderLineList(BaseActivity view) {
		super(view, "AD_ArrayOf_orderformlist");
	}

	@Override
	protected void parseItem(XmlParser xml, Element root) {
		OrderLine item = new OrderLine(getView(),xml,root);
		if(item.hasCode()) {
			getItems().add(item);
		}
	}

	@Override
	protected void onSectionChanged(XmlParser xml, Element element){
		OrderLine item = OrderLine.fromXml(xml,element);
		getItems().add(item);
	}

	/**
	 * A LinkedList, so get(position) walks the list from an end.
	 */
	@Override
	protected List createItems() {
		return new LinkedList<OrderLine>();
	}


	@Override protected boolean isNewSection() {return true;}

	@Override
	protected void onFirstBlock() {
	// An empty list gives index -1, and get then throws.
	int last = getItems().size()-1;
		if(((OrderLine) getItems().get(last)).isBlank()) {
			getItems().remove(last);
		} else {
			CrashLog.error("OrderFormListClass", "100");
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public Item get(int position) {
		return (Item) getItems().get(position);
	}

	@Override
	protected void fetchNextBlock() {
		// Only appends the blank row; onFirstBlock later expects it to be the last item.
		getItems().add(OrderLine.createBlank(getView()));
	}

	@Override
	public int size() {
		return getItems().size();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest,flags);
		dest.writeList(getItems());
	}
}
