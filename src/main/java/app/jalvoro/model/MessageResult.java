/*
 * Response holding a title and message text read from AD_titolo and AD_messaggio. Both start as
 * empty strings and stay that way if parsing never runs.
 */
package app.jalvoro.model;

import org.w3c.dom.Element;

import app.api.XmlParser;
import app.api.XmlResponse;
import it.nbf.jalvoro.view.BaseActivity;

public class MessageResult extends XmlResponse {

    private String title = "";
    private String message = "";

    public MessageResult(BaseActivity view) {
        super(view);
    }

    public String getTitle() {
        return title;
    }

    public String getMessageText() {
        return message;
    }

    @Override
    protected void parseApplicationData(XmlParser parser, Element element) {
        message = parser.getText(element, "AD_messaggio");
        title = parser.getText(element, "AD_titolo");
    }
}
