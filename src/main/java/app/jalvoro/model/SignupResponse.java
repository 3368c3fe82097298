/*
 * Reads a sign-up reply's application data into five strings, which stay "" until
 * parseApplicationData runs and are then read through the getters.
 */
package app.jalvoro.model;

import org.w3c.dom.Element;

import app.api.XmlParser;
import app.api.XmlResponse;
import it.nbf.jalvoro.view.BaseActivity;

/**
 * SIGNUPREG reply: the outcome ("S" = log straight in), the new user's login and password, and the
 * two texts of the outcome screen.
 */
public class SignupResponse extends XmlResponse {
    private String result = "";
    private String login = "";
    private String password = "";
    private String text10 = "";
    private String text11 = "";

    public SignupResponse(BaseActivity view) {
        super(view);
    }

    public String getResult() {
        return result;
    }

    public String getLogin() {
        return login;
    }

    public String getPassword() {
        return password;
    }

    public String getText10() {
        return text10;
    }

    public String getText11() {
        return text11;
    }

    @Override
    protected void parseApplicationData(XmlParser parser, Element element)
    {
        // Each field is looked up by its own tag in the same application data element.
        result = parser.getText(element, "AD_esito");
        login = parser.getText(element, "AD_UTE_login");
        password = parser.getText(element, "AD_UTE_pwd");
        text10 = parser.getText(element, "AD_t10");
        text11 = parser.getText(element, "AD_t11");
    }
}
