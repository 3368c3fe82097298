/*
 * Response type for pages carrying no application data; its parsing hook reads nothing from the
 * root element.
 */
package app.jalvoro.model;

import app.api.XmlParser;
import app.api.XmlResponse;
import it.nbf.jalvoro.view.BaseActivity;

import org.w3c.dom.Element;

public class EmptyPage extends XmlResponse {
	public EmptyPage(BaseActivity view) {
		super(view);
	}

	@Override
	protected void parseApplicationData(XmlParser xml, Element root) {
		// No application data to read
	}
}
