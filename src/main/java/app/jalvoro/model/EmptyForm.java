/*
 * A response type whose application data is ignored, so only what the XmlResponse base itself
 * handles is kept.
 */
package app.jalvoro.model;

import org.w3c.dom.Element;

import app.api.XmlParser;
import app.api.XmlResponse;
import it.nbf.jalvoro.view.BaseActivity;

public class EmptyForm extends XmlResponse {
    @Override
    protected void parseApplicationData(XmlParser xmlParser, Element element) {
        // DO NOTHING
    }

    public EmptyForm(BaseActivity activity) {
        super(activity);
    }
}
