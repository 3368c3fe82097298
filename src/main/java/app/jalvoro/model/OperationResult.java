/*
 * Stores the AD_esito and AD_messaggio texts of the application data element in esito and
 * messaggio; the constructor hands showAll to setShowAll.
 */
package app.jalvoro.model;

import app.api.XmlParser;
import app.api.XmlResponse;
import it.nbf.jalvoro.view.BaseActivity;

import org.w3c.dom.Element;

public class OperationResult extends XmlResponse {
	private String esito = "";
	private String messaggio = "";
	
	public OperationResult(BaseActivity activity, boolean showAll) {
		super(activity);
		setShowAll(showAll);
	}
	
	protected void parseApplicationData(XmlParser xml, Element element) {
		esito = xml.getText(element, "AD_esito");
		messaggio =  xml.getText(element, "AD_messaggio");
	}
}
