package it.nbf.jalvoro.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.binding.ContattiBinding;

import it.nbf.jalvoro.R;

/**
 * Activity contatti
 */
@SuppressWarnings("all")
public class ContattiActivity extends BaseHeaderActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // View binding inflates the layout, so the text lines and the logo are reached as typed
        // fields instead of through findViewById.
        ContattiBinding binding = ContattiBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Ottieni l'intent che ha avviato questa activity
        Intent intent = getIntent();

        // Ottieni i singoli Extra aggiunti nell'intent fornite dalla main activity
        String titolo = intent.getStringExtra("TITOLO");

        // Aggiorna le label
        if (titolo == null || titolo.isBlank()) {
            // A missing or whitespace-only title falls back to the localized default contacts
            // title.
            titolo = getString(R.string.title_contatti);
        }
        setHeaderTitle(titolo);

        binding.contattiLayout.setBackgroundColor(getPalette().getBackgroundColor());

        // Template header
        setupMenuButton();

        // Plain text uses the palette text color, while links inside the four lines, colored in
        // the next block, use the accent color.
        binding.line1.setTextColor(getPalette().getTextColor());
        binding.line2.setTextColor(getPalette().getTextColor());
        binding.line3.setTextColor(getPalette().getTextColor());
        binding.line4.setTextColor(getPalette().getTextColor());

        binding.line1.setLinkTextColor(getPalette().getAccentColor());
        binding.line2.setLinkTextColor(getPalette().getAccentColor());
        binding.line3.setLinkTextColor(getPalette().getAccentColor());
        binding.line4.setLinkTextColor(getPalette().getAccentColor());

        // dati aziendali
        if (!preferences.getString("pref_aziendaragsoc", "").equals("")) {
            binding.line1.setText(preferences.getString("pref_aziendaragsoc", ""));
        }
        //pref_aziendaindirizzo, pref_aziendacap, pref_aziendacitta, pref_aziendaprov, pref_aziendanazione, pref_aziendatel, pref_aziendafax, pref_aziendaemail,
        if (!preferences.getString("pref_aziendaindirizzo", "").equals("")) {
            String indirizzo = "";
            // The full postal line is built only when postcode, city and province are all present.
            // If any of them is missing, the other branch runs. Because this block is entered only
            // with a non-empty street, that branch always adds the street and none of the three
            // other parts.
            if (preferences.getString("pref_aziendacap", "").equals("") ||
                    preferences.getString("pref_aziendacitta", "").equals("") ||
                    preferences.getString("pref_aziendaprov", "").equals("")
            ) {
                if (preferences.getString("pref_aziendaindirizzo", "").equals("") &&
                        preferences.getString("pref_aziendacap", "").equals("") &&
                        preferences.getString("pref_aziendacitta", "").equals("") &&
                        preferences.getString("pref_aziendaprov", "").equals("")
                ) {
                    indirizzo = "";
                } else {
                    // Example: street Via Roma 1 with an empty postcode gives a newline, then Via
                    // Roma 1, then another newline. City and province are not added even when they
                    // are stored.
                    indirizzo = indirizzo + "\n";
                    if (!preferences.getString("pref_aziendaindirizzo", "").equals("")) {
                        indirizzo = indirizzo + preferences.getString("pref_aziendaindirizzo", "") + "\n";
                    } else if (!preferences.getString("pref_aziendacap", "").equals("")) {
                        indirizzo = indirizzo + preferences.getString("pref_aziendacap", "");
                    } else if (!preferences.getString("pref_aziendacitta", "").equals("")) {
                        indirizzo = indirizzo + " " + preferences.getString("pref_aziendacitta", "");
                    } else if (!preferences.getString("pref_aziendaprov", "").equals("")) {
                        indirizzo = indirizzo + " (" + preferences.getString("pref_aziendaprov", "") + ")";
                    }
                }
            } else {
                // With all parts set the result is, for example, Via Roma 1, a newline, then 00100
                // Roma (RM): postcode, city and province in parentheses, separated by spaces.
                indirizzo = indirizzo + preferences.getString("pref_aziendaindirizzo", "") + "\n";
                indirizzo = indirizzo + preferences.getString("pref_aziendacap", "") + " ";
                indirizzo = indirizzo + preferences.getString("pref_aziendacitta", "") + " ";
                indirizzo = indirizzo + "(" + preferences.getString("pref_aziendaprov", "") + ")";
            }
            // The country, when stored, is appended on its own line after either form of the
            // address.
            if (!preferences.getString("pref_aziendanazione", "").equals("")) {
                indirizzo = indirizzo + "\n" + preferences.getString("pref_aziendanazione", "");
            }

            String telfax = "";
            // With both numbers stored, one line reads the phone label and number followed by the
            // fax label and number. With only one number, just that labelled number is added,
            // again on a new line.
            if (!preferences.getString("pref_aziendatel", "").equals("") &&
                    !preferences.getString("pref_aziendafax", "").equals("")) {
                telfax = getResources().getString(R.string.lbl_telcontatti) + " " + preferences.getString("pref_aziendatel", "") + " ";
                telfax = telfax + " " + getResources().getString(R.string.lbl_faxcontatti) + " " + preferences.getString("pref_aziendafax", "") + " ";
                indirizzo = indirizzo + "\n" + telfax;
            } else if (!preferences.getString("pref_aziendatel", "").equals("") ||
                    !preferences.getString("pref_aziendafax", "").equals("")) {
                telfax = "";
                if (!preferences.getString("pref_aziendatel", "").equals("")) {
                    telfax = telfax + getResources().getString(R.string.lbl_telcontatti) + " " + preferences.getString("pref_aziendatel", "") + " ";
                    indirizzo = indirizzo + "\n" + telfax;
                } else {
                    telfax = telfax + getResources().getString(R.string.lbl_faxcontatti) + " " + preferences.getString("pref_aziendafax", "");
                    indirizzo = indirizzo + "\n" + telfax;
                }
            }
            // The email, when stored, is appended as the last line of the block.
            if (!preferences.getString("pref_aziendaemail", "").equals("")) {
                indirizzo = indirizzo + "\n" + preferences.getString("pref_aziendaemail", "");
            }
            if (indirizzo.equals("")) {
                binding.line2.setVisibility(View.GONE);
            } else {
                binding.line2.setText(indirizzo);
            }
        }
        if (!preferences.getString("pref_aziendadescr1", "").equals("")) {
            binding.line3.setText(preferences.getString("pref_aziendadescr1", ""));
        }
        if (!preferences.getString("pref_aziendadescr2", "").equals("")) {
            binding.line4.setText(preferences.getString("pref_aziendadescr2", ""));
        }

        // contacts
        if (!preferences.getString("pref_contactsdescr1", "").equals("")) {
            // Contact descriptions run after the company data, so any that are stored replace the
            // company name, address or description already set on the same line.
            binding.line1.setText(preferences.getString("pref_contactsdescr1", ""));
        }
        if (!preferences.getString("pref_contactsdescr2", "").equals("")) {
            binding.line2.setText(preferences.getString("pref_contactsdescr2", ""));
        }
        if (!preferences.getString("pref_contactsdescr3", "").equals("")) {
            binding.line3.setText(preferences.getString("pref_contactsdescr3", ""));
        }
        if (!preferences.getString("pref_contactsdescr4", "").equals("")) {
            binding.line4.setText(preferences.getString("pref_contactsdescr4", ""));
        }

        // The connection flag is set to false first and then updateConnectionState is called, so
        // the flag is reset before the update runs.
        setConnected(false);
        updateConnectionState();

        // logo
        getButtonStyler().aziendaLogo.showIn(binding.imgLogo);

    }

}
