/*
 * Response that keeps the code and message text read from the AD_codice and AD_messaggio elements
 * of the application data. Both start as empty strings and stay that way until parsing runs.
 */
package app.jalvoro.model;

import org.w3c.dom.Element;

import app.api.XmlParser;
import app.api.XmlResponse;
import it.nbf.jalvoro.view.BaseActivity;

public class CodeMessageResponse extends XmlResponse {
    private String code = "";
    private String message = "";

    public CodeMessageResponse(BaseActivity view) {
        super(view);
    }

    public String getCode() {
        return code;
    }

    public String getMessageText() {
        return message;
    }

    @Override
    protected void parseApplicationData(XmlParser parser, Element element) {
        code = parser.getText(element, "AD_codice");
        message = parser.getText(element, "AD_messaggio");
    }
}
