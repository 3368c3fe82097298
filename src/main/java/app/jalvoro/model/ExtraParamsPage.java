/*
 * Reads a count of extra parameters and that many numbered values from the response, then merges
 * them into the view's config under preference keys.
 */
package app.jalvoro.model;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import it.nbf.jalvoro.view.BaseActivity;
import app.api.XmlParser;
import app.api.XmlResponse;
import app.util.CrashLog;
import app.util.Utility;

import org.w3c.dom.Element;

public class ExtraParamsPage extends XmlResponse {
	public ExtraParamsPage(BaseActivity view) {
		super(view);
	}

	@Override
	protected void parseApplicationData(final XmlParser xml, final Element root) {

		Utility.saveClientDataFromXml(getView(),xml, root);

		String  key,
				value;

		Map<String,String> result = new HashMap<String,String>();
		try {
			key="pref_extranumparam";
			value=xml.getText(root, "AD_PARAM_num");
			result.put(key,value);

			// The count is parsed again on each pass; with "3", keys pref_extraparam01 to 03 take
			// AD_PARAM_extra01 to 03, and a non-numeric count jumps to the outer catch after the
			// count key was stored.
			for(int i=0;i<Integer.parseInt(xml.getText(root, "AD_PARAM_num"));i++){
				try{
					key="pref_extraparam"+String.format(Locale.ITALY,"%02d", i+1);
					value=xml.getText(root, "AD_PARAM_extra"+String.format(Locale.ITALY,"%02d", i+1));
					result.put(key, value);
				} catch(Exception e) {
					CrashLog.error("CardSaldoClass", "1-", e);
				}
			}
		} catch(Exception e) {
			CrashLog.error("CardSaldoClass", "2-", e);
		}
		// Runs after any caught failure too, so whatever was collected still reaches config.
		getView().config.putAll(result);

	}

}
