/*
 * Push registration response that reads no application data. After the superclass finishes
 * parsing, it records the outcome in the pref_pushregerrdescr config string: an empty string on
 * success, otherwise one error text.
 */
package app.jalvoro.model;

import org.w3c.dom.Element;

import app.api.XmlParser;
import app.api.XmlResponse;
import app.util.CrashLog;
import it.nbf.jalvoro.R;
import it.nbf.jalvoro.view.BaseActivity;

public class PushRegistrationTask extends XmlResponse {
    public PushRegistrationTask(BaseActivity view) {
        super(view);
    }

    @Override
    protected void parseApplicationData(XmlParser parser, Element element) {
    }

    @Override
    protected void onParsed() {
        super.onParsed();
        try {
            // On failure, the application message is used when the app status is not 0. Otherwise
            // the host message is used when the host status is not 0. Otherwise the generic
            // lbl_erroreope text is stored. Any exception is logged, not thrown.
            if (isOk()) {
                getView().config.putString("pref_pushregerrdescr", "");
            }
            else {
                if (!getAppStatus().equals("0"))
                    getView().config.putString("pref_pushregerrdescr", getMessage());
                else {
                    if (!getHostStatus().equals("0"))
                        getView().config.putString("pref_pushregerrdescr", getHostMessage());
                    else
                        getView().config.putString("pref_pushregerrdescr", getView().getResources().getString(R.string.lbl_erroreope));
                }
            }

        }
        catch (Exception e) {
            CrashLog.error("PushClass", "error in afterDataHasBeenRead", e);
        }
    }

}
