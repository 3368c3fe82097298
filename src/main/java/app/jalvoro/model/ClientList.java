/*
 * Turns a paged XML response whose list is named AD_ArrayOf_clienteget into ClientEntry rows held
 * in a LinkedList. Parsed elements with an empty AD_codice are dropped, and each section change
 * inserts a header entry before the rows that follow. fetchNextBlock appends an invalid
 * placeholder, which onFirstBlock expects to find last and removes. get and size expose the rows
 * through ItemList; parcelling is left entirely to PagedXmlResponse.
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

public class ClientList extends PagedXmlResponse implements ItemList {
	public ClientList(BaseActivity activity) {
		super(activity, "AD_ArrayOf_clienteget");
	}

	protected void parseItem(XmlParser xml, Element element) {
		ClientEntry e = new ClientEntry(getActivity(), xml, element);
		if (e.hasCode()) {
			getItems().add(e);
		}
	}
	
	protected void onSectionChanged(XmlParser xml, Element container) {
		getItems().add(ClientEntry.createSection(xml, container));
	}

	protected List createItems() {
		return new LinkedList();
	}

	protected boolean isNewSection() {
		return true;
	}
	
	protected void fetchNextBlock() {
		getItems().add(ClientEntry.createEmpty(getActivity()));
	}
	
	/**
	 * The list must not be empty, since get(size - 1) on an empty list throws. If the last row is
	 * not the invalid placeholder, it stays in the list and an error is logged instead.
	 */
	protected void onFirstBlock() {
		int i = getItems().size()-1;
		
		if (((ClientEntry) getItems().get(i)).isInvalid()) {
			getItems().remove(i);
		} else {
			CrashLog.error("ClienteGetClass", "100");
		}
	}

	@Override
	public Item get(int position) {
		return (Item) getItems().get(position);
	}

	@Override
	public int size() {
		return getItems().size();
	}
	
	//
	// Parcelable methods
	//
	
	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
	}

	protected ClientList(Parcel in) {
		super(in);
	}
	
	public static final Parcelable.Creator<ClientList> CREATOR = new Parcelable.Creator<ClientList>() {
		public ClientList createFromParcel(Parcel source) {
			return new ClientList(source);
		}
		
		public ClientList[] newArray(int size) {
			return new ClientList[size];
		}
	};
}
