package app.jalvoro.model;

import app.api.XmlParser;
import it.nbf.jalvoro.view.BaseActivity;

import org.w3c.dom.Element;

/**
 * Holds one shipping choice read from the AD_ tags of an XML element, plus a checked flag that
 * starts false. show sets the flag and hide clears it.
 */
public class OrderShippingItem implements ActionList.Action {
	String codice;
	String rigaTesto01;
	String rigaParam01;
	String rigaTesto02;
	String rigaParam02;
	boolean checked = false;

	public OrderShippingItem(BaseActivity activity, XmlParser xml, Element item) {
		codice = xml.getText(item, "AD_codice");
		rigaTesto01 = xml.getText(item, "AD_rigatesto01");
		rigaParam01 = xml.getText(item, "AD_rigaparam01");
		rigaTesto02 = xml.getText(item, "AD_rigatesto02");
		rigaParam02 = xml.getText(item, "AD_rigaparam02");
	}

	/**
	 * Returns an empty string whatever was parsed; the parsed AD_codice is read through getCodice.
	 */
	public String getCode() {
		return "";
	}

	public void show() {
		checked = true;
	}
	
	public String getCodice() {
		return codice;
	}

	public String getRigaTesto01() {
		return rigaTesto01;
	}

	public void hide() {
		checked = false;
	}

	public String getRigaTesto02() {
		return rigaTesto02;
	}
	
	/**
	 * True when codice is non-empty; the result is a boxed Boolean.
	 */
	public Boolean hasCode() {
		return !codice.equals("");
	}
	
	public boolean isChecked() {
		return checked;
	}
}
