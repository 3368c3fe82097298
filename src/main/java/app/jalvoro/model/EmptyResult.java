/*
 * Response type that extracts nothing: parseApplicationData has an empty body.
 */
package app.jalvoro.model;

import app.api.XmlParser;
import app.api.XmlResponse;
import it.nbf.jalvoro.view.BaseActivity;

import org.w3c.dom.Element;

public class EmptyResult extends XmlResponse {
	public EmptyResult(BaseActivity activity) {
		super(activity);
	}
	
	protected void parseApplicationData(XmlParser xml, Element element) {}
}
