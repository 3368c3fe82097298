/*
 * Reads a single message text from the response's root element, then stores the client data that
 * element carries through Utility; getMessage4 returns the text, which is null until parsing runs.
 */
package app.jalvoro.model;

import app.api.XmlParser;
import app.api.XmlResponse;
import app.util.Utility;
import it.nbf.jalvoro.view.BaseActivity;

import org.w3c.dom.Element;

public class MessagePage extends XmlResponse {

    String message;

    public MessagePage(BaseActivity view) {
        super(view);
    }

    @Override
    protected void parseApplicationData(XmlParser xml, Element root) {

        message=xml.getText(root, "AD_messaggio");


        Utility.saveClientDataFromXml(getView(),xml, root);
    }

    public String getMessage4() {
        return message;
    }
}
