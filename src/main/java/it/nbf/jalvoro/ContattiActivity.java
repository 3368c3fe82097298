/*
 * Fills a contacts screen with four text lines taken from the default shared preferences. Line one
 * gets the company name, and line two an address block built from address, postal code, city,
 * province, country, phone, fax and email. Lines three and four get two descriptions. The
 * pref_contactsdescr1–4 values are applied afterwards and replace whatever those lines held, so
 * they take priority. All four lines get the text color and a link color from pref_bc02, and the
 * logo is loaded into the header image at the end.
 */
package it.nbf.jalvoro;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

@SuppressWarnings("unused")
public class ContattiActivity extends BaseActivity {
    /**
     * Contatti
     **/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        String strInfo;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contatti_layout);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        ImageView imgView = (ImageView) findViewById(R.id.contatti_imgLogo);
        TextView lblRiga1 = (TextView) findViewById(R.id.contatti_lblRiga1);
        TextView lblRiga2 = (TextView) findViewById(R.id.contatti_lblRiga2);
        TextView lblRiga3 = (TextView) findViewById(R.id.contatti_lblRiga3);
        TextView lblRiga4 = (TextView) findViewById(R.id.contatti_lblRiga4);

        LinearLayout vg = (LinearLayout) findViewById(R.id.contatti_Layout);
        setupTitle(this.getIntent().getStringExtra("TITOLO"), getResources().getString(R.string.title_contatti));
        setupLayout(vg);
        setupHeader();
        lblRiga1.setTextColor(getTextColor());
        lblRiga2.setTextColor(getTextColor());
        lblRiga3.setTextColor(getTextColor());
        lblRiga4.setTextColor(getTextColor());
        // The link color comes from pref_bc02, falling back to the lbl_bc02 string resource, and
        // is the same value for every line.
        applyLinkColor(lblRiga1, prefs.getString("pref_bc02", getResources().getString(R.string.lbl_bc02)));
        applyLinkColor(lblRiga2, prefs.getString("pref_bc02", getResources().getString(R.string.lbl_bc02)));
        applyLinkColor(lblRiga3, prefs.getString("pref_bc02", getResources().getString(R.string.lbl_bc02)));
        applyLinkColor(lblRiga4, prefs.getString("pref_bc02", getResources().getString(R.string.lbl_bc02)));
        // An empty preference leaves the layout's own text in place, and the same holds for each
        // later check of this kind.
        if (!prefs.getString("pref_aziendaragsoc", "").equals("")) {
            lblRiga1.setText(prefs.getString("pref_aziendaragsoc", ""));
        }
        // The whole address block depends on the street address being set; without it, line two
        // keeps its layout text.
        if (!prefs.getString("pref_aziendaindirizzo", "").equals("")) {
            strInfo = "";
            // If any of postal code, city or province is missing, all three are dropped: the
            // address is known to be set here, so the else-if chain always takes its first branch
            // and gives "\n" + address + "\n".
            if (prefs.getString("pref_aziendacap", "").equals("") || prefs.getString("pref_aziendacitta", "").equals("") || prefs.getString("pref_aziendaprov", "").equals("")) {
                if (!prefs.getString("pref_aziendaindirizzo", "").equals("") || !prefs.getString("pref_aziendacap", "").equals("") || !prefs.getString("pref_aziendacitta", "").equals("") || !prefs.getString("pref_aziendaprov", "").equals("")) {
                    strInfo = strInfo + "\n";
                    if (!prefs.getString("pref_aziendaindirizzo", "").equals("")) {
                        strInfo = strInfo + prefs.getString("pref_aziendaindirizzo", "") + "\n";
                    } else if (!prefs.getString("pref_aziendacap", "").equals("")) {
                        strInfo = strInfo + prefs.getString("pref_aziendacap", "");
                    } else if (!prefs.getString("pref_aziendacitta", "").equals("")) {
                        strInfo = strInfo + " " + prefs.getString("pref_aziendacitta", "");
                    } else if (!prefs.getString("pref_aziendaprov", "").equals("")) {
                        strInfo = strInfo + " (" + prefs.getString("pref_aziendaprov", "") + ")";
                    }
                }
            } else {
                // With all four present, address A, code C, city T and province P become "A\nC T
                // (P)".
                strInfo = strInfo + prefs.getString("pref_aziendaindirizzo", "");
                strInfo = strInfo + "\n" + prefs.getString("pref_aziendacap", "") + " ";
                strInfo = strInfo + prefs.getString("pref_aziendacitta", "") + " ";
                strInfo = strInfo + "(" + prefs.getString("pref_aziendaprov", "") + ")";
            }
            if (!prefs.getString("pref_aziendanazione", "").equals("")) {
                strInfo = strInfo + "\n" + prefs.getString("pref_aziendanazione", "");
            }
            // When both numbers exist they share one new line: the phone label and number, two
            // spaces, then the fax label and number. When only one exists, just that one is added
            // on its own line.
            if (!prefs.getString("pref_aziendatel", "").equals("") && !prefs.getString("pref_aziendafax", "").equals("")) {
                strInfo = strInfo + "\n" + getResources().getString(R.string.lbl_telcontatti) + " " + prefs.getString("pref_aziendatel", "") + " " + " "
                        + getResources().getString(R.string.lbl_faxcontatti) + " " + prefs.getString("pref_aziendafax", "") + " ";
            } else if (!prefs.getString("pref_aziendatel", "").equals("") || !prefs.getString("pref_aziendafax", "").equals("")) {
                if (!prefs.getString("pref_aziendatel", "").equals("")) {
                    strInfo = strInfo + "\n" + getResources().getString(R.string.lbl_telcontatti) + " "
                            + prefs.getString("pref_aziendatel", "") + " ";
                } else {
                    strInfo = strInfo + "\n" + getResources().getString(R.string.lbl_faxcontatti) + " "
                            + prefs.getString("pref_aziendafax", "");
                }
            }
            if (!prefs.getString("pref_aziendaemail", "").equals("")) {
                strInfo = strInfo + "\n" + prefs.getString("pref_aziendaemail", "");
            }
            if (strInfo.equals("")) {
                lblRiga2.setVisibility(View.GONE);
            } else {
                lblRiga2.setText(strInfo);
            }
        }
        if (!prefs.getString("pref_aziendadescr1", "").equals("")) {
            lblRiga3.setText(prefs.getString("pref_aziendadescr1", ""));
        }
        if (!prefs.getString("pref_aziendadescr2", "").equals("")) {
            lblRiga4.setText(prefs.getString("pref_aziendadescr2", ""));
        }
        // These run after the company fields, so any non-empty contactsdescr value overrides lines
        // one to four respectively.
        if (!prefs.getString("pref_contactsdescr1", "").equals("")) {
            lblRiga1.setText(prefs.getString("pref_contactsdescr1", ""));
        }
        if (!prefs.getString("pref_contactsdescr2", "").equals("")) {
            lblRiga2.setText(prefs.getString("pref_contactsdescr2", ""));
        }
        if (!prefs.getString("pref_contactsdescr3", "").equals("")) {
            lblRiga3.setText(prefs.getString("pref_contactsdescr3", ""));
        }
        if (!prefs.getString("pref_contactsdescr4", "").equals("")) {
            lblRiga4.setText(prefs.getString("pref_contactsdescr4", ""));
        }
        statusOk = false;
        checkStatus();
        // The logo loader kept in the shared application data is enabled first and then asked to
        // load into the header image view.
        getAppData().logoLoader.setEnabled(true);
        getAppData().logoLoader.loadInto(imgView);
    }
}
