package app.jalvoro.model;

import app.api.PagedXmlResponse;
import app.api.XmlParser;
import app.cart.ProductItem;
import app.cart.SelectedVariant;
import app.util.CrashLog;
import app.util.Utility;
import it.nbf.jalvoro.view.BaseActivity;

import java.math.BigInteger;
import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Builds the order rows from the "AD_ArrayOf_orderitemlist" array; every section header also
 * becomes a ProductItem in the same list.
 */
public class OrderItemList extends PagedXmlResponse {
	public OrderItemList(BaseActivity activity) {
		super(activity, "AD_ArrayOf_orderitemlist");
	}

	protected void parseItem(XmlParser xml, Element element) {
		getItems().add(new ProductItem(getActivity(), xml, element));
	}
	
	protected void onSectionChanged(XmlParser xml, Element container) {
		getItems().add(ProductItem.fromXml(xml, container));
	}

	protected List createItems() {
		return new LinkedList();
	}

	protected boolean isNewSection() {
		return true;
	}
	
	/**
	 * The hidden row appended here is the one onFirstBlock later expects to find and remove.
	 */
	protected void fetchNextBlock() {
		getItems().add(ProductItem.createHiddenItem(getActivity()));
	}
	
	protected void onFirstBlock() {
		// Assumes the list is not empty; an empty list makes get(-1) throw. A trailing hidden row
		// is dropped, anything else only gets logged.
		int i = getItems().size()-1;
		
		if (((ProductItem) getItems().get(i)).isHidden()) {
			getItems().remove(i);
		} else {
			CrashLog.error("OrderListClass", "100");
		}
	}
	
	/**
	 * Sum the quantities of the items in the list
	 * @return The total quantity
	 */
	public int totalQuantity() {
		// Only positive quantities count, so zero or negative rows add nothing. Example: item
		// quantity 2 plus variants 1 and 3 gives 6.
		int total = 0;
		
		for (ProductItem item : (List<ProductItem>) getItems()) {
			if (item.getQuantity() > 0) {
				total += item.getQuantity();
			}
			for (SelectedVariant variant : (List<SelectedVariant>) item.getSelectedVariants()) {
				if (variant.getQuantity() > 0) {
					total += variant.getQuantity();
				}
			}
		}
		
		return total;
	}

	/**
	 * Compute the price of the whole item list
	 * @return Total price of the list
	 */
	public String totalAmount() {
		BigInteger total = BigInteger.valueOf(0);
		
		for (ProductItem item : (List<ProductItem>) getItems()) {
			if (item.getQuantity() > 0) {
				// Prices are whole cents in BigInteger, so sums cannot overflow or round; the
				// result is formatted only at the end.
				total = total.add(item.getPrice().multiply(BigInteger.valueOf(item.getQuantity())));
			}
			for (SelectedVariant variant : (List<SelectedVariant>) item.getSelectedVariants()) {
				if (variant.getQuantity() > 0) {
					// A variant is priced as the base item price plus the variant's own total,
					// times the variant quantity. Example: 500 + 150 cents times 2 gives 1300.
					total = total.add(item.getPrice().add(variant.getTotalPrice()).multiply(BigInteger.valueOf(variant.getQuantity())));
				}
			}
		}
		
		return Utility.formatCentsBigInteger(total);
	}

	public ProductItem findItem(String code) {
		for (ProductItem item : (List<ProductItem>) getItems()) {
			// Compares the stored code with equals, so a null code2 on any item throws; returns
			// null when nothing matches.
			if (item.getCode2().equals(code)) {
				return item;
			}
		}
		return null;
	}
	
	/**
	 * Get a pipe-separated string of all the product codes
	 */
	public String itemCodes() {
		StringBuilder result = new StringBuilder();
		
		for (ProductItem item : (List<ProductItem>) getItems()) {
			if (item.getQuantity() > 0) {
				result.append(item.getCode2()).append("|");	
			}
			for (SelectedVariant variant : (List<SelectedVariant>) item.getSelectedVariants()) {
				// Like the other lists, only positive quantities get a code entry.
				if (variant.getQuantity() > 0) {
					result.append(item.getCode2()).append("|");
				}
			}
		}
		
		// Drops the trailing separator; an empty list gives an empty string.
		return Utility.removeSuffix(result.toString(), "|");
	}

	/**
	 * The quantities of the items in the list
	 * @return A pipe-separated string of all the quantities
	 */
	public String itemQuantities() {
		StringBuilder result = new StringBuilder();
		
		for (ProductItem item : (List<ProductItem>) getItems()) {
			if (item.getQuantity() > 0) {
				result.append(item.getQuantity()).append("|");	
			}
			for (SelectedVariant variant : (List<SelectedVariant>) item.getSelectedVariants()) {
				if (variant.getQuantity() > 0) {
					result.append(variant.getQuantity()).append("|");
				}
			}
		}
		
		return Utility.removeSuffix(result.toString(), "|");
	}

	/**
	 * Get the subitems
	 * @return A pipe-separated string of all the subelement the user chose for product variants
	 */
	public String subItemCodes() {
		StringBuilder result = new StringBuilder();
		
		for (ProductItem item : (List<ProductItem>) getItems()) {
			if (item.getQuantity() > 0) {
				// A plain item gets an empty slot, which keeps positions aligned with
				// itemQuantities.
				result.append("").append("|");	
			}
			for (SelectedVariant variant : (List<SelectedVariant>) item.getSelectedVariants()) {
				if (variant.getQuantity() > 0) {
					result.append(variant.getSelectedIds()).append("|");
				}
			}
		}
		return Utility.removeSuffix(result.toString(), "|");
	}
}
