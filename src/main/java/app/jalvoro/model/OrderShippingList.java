package app.jalvoro.model;

import app.api.PagedXmlResponse;
import app.api.XmlParser;
import it.nbf.jalvoro.view.BaseActivity;

import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Paged response for the list named AD_ArrayOf_ordershippinglist. Each parsed element becomes an
 * OrderShippingItem with no filtering, and the section, first-block and next-block hooks do
 * nothing.
 */
public class OrderShippingList extends PagedXmlResponse implements ActionList {
	public OrderShippingList(BaseActivity activity) {
		super(activity, "AD_ArrayOf_ordershippinglist");
	}

	protected void parseItem(XmlParser xml, Element element) {
		getItems().add(new OrderShippingItem(getActivity(), xml, element));
	}

	protected void onSectionChanged(XmlParser xml, Element container) {}

	protected List createItems() {
		return new LinkedList();
	}

	protected boolean isNewSection() {
		return false;
	}
	
	protected void onFirstBlock() {}
	
	/**
	 * Casts the stored item; a position outside 0 to size() - 1 throws.
	 */
	public OrderShippingItem get(int position) {
		return (OrderShippingItem) getItems().get(position);
	}

	protected void fetchNextBlock() {}

	public int size() {
		return getItems().size();
	}
}
