/*
 * Response that keeps the outcome code from AD_esito and the message from AD_messaggio. Both are
 * empty strings until parsing runs.
 */
package app.jalvoro.model;

import org.w3c.dom.Element;

import app.api.XmlParser;
import app.api.XmlResponse;
import it.nbf.jalvoro.view.BaseActivity;

public class ResultResponse extends XmlResponse {
    private String result = "";
    private String message = "";

    public ResultResponse(BaseActivity view) {
        super(view);
    }

    @Override
    protected void parseApplicationData(XmlParser parser, Element element)
    {
        result = parser.getText(element, "AD_esito");
        message = parser.getText(element, "AD_messaggio");
    }
}
