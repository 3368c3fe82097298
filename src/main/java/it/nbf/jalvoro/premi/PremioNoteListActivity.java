/*
 * Lets the user pick a note for the reward from a fixed list carried in the reward itself, then
 * sends the state with that note to the summary screen. onCreate splits the reward's note string
 * into NoteItem rows and binds them to a ListView. A tap on a selectable, non-empty row stores its
 * text as the state's note. The list is built only when a connection is found.
 */
package it.nbf.jalvoro.premi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import it.nbf.jalvoro.BaseActivity;
import it.nbf.jalvoro.R;
import it.nbf.jalvoro.helpers.LogHelper;
import it.nbf.jalvoro.helpers.ViewStyler;
import it.nbf.jalvoro.model.PremioItem;

import java.util.LinkedList;
import java.util.List;

public class PremioNoteListActivity extends BaseActivity {

    /**
     * Cleared at the start of onCreate so the rows are not added twice.
     */
    private final List<NoteItem> noteItems = new LinkedList<>();

    // Parametri
    PremioState state;

    // Scelta nota
    private NoteItem selectedNote;

    // Dati premio visualizzato
    PremioItem premio;

    public void onBackHeaderButtonClick(View v) {
        super.onBackHeaderButtonClick(v);
        hideKeyboard();
        finish();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.premionotelist_layout);

        // Init delle variabili
        TextView lblDettaglioPremio = findViewById(R.id.premionotelist_txtDescrPremio);
        TextView lblPuntiEuro = findViewById(R.id.premionotelist_txtPunti);
        TextView lblElencoNote = findViewById(R.id.premionotelist_lblNote);
        LinearLayout ll = findViewById(R.id.premionotelist_Layout);
        ListView lstNoteList = findViewById(R.id.lst_notelist);

        // Reset note
        noteItems.clear();

        // Recupero dello stato start
        state = PremioState.fromActivity(this);
        premio = state.getPremio();

        // Setting della visualizzazione
        setHeaderTitle(state.getNoteListTitle(this));
        applyBackground(ll);
        showBackHeader();
        lblDettaglioPremio.setTextColor(getTextColor());
        lblPuntiEuro.setTextColor(getTextColor());
        lblElencoNote.setTextColor(getTextColor());
        ViewStyler.setHtmlText(lblDettaglioPremio, premio.getDescrizione());
        if (premio.getPunti().equals("")) {
            lblPuntiEuro.setText("");
        } else {
            lblPuntiEuro.setText(getResources().getString(R.string.lbl_puntirichiesti) + " "
                    + premio.getPunti());
        }
        lblElencoNote.setText(state.getNoteListLabel(this));

        // Setting dell'elenco delle note
        checkConnection();
        // With no connection the list stays empty and no note can be picked.
        if (connected) {
            try {
                // Both "|" and ";-;" act as separators: pipes are first turned into ";-;" so that
                // one split handles both, and "A|B;-;C" gives three notes. Limit -1 keeps empty
                // entries, so a trailing separator adds an empty row.
                String premioCodes = premio.getNote().replace("|", ";-;");
                String[] premioCodesSplit = premioCodes.split(";-;", -1);
                // An empty note string still gives one entry here, an empty row.
                if (premioCodesSplit.length > 0) {
                    for (String s : premioCodesSplit) {
                        // Every row is created with selectable "S".
                        noteItems.add(new NoteItem(s, "S"));
                    }
                    NoteListAdapter custAdapter = new NoteListAdapter(this, R.layout.premionotelistrow_layout, noteItems);
                    lstNoteList.setAdapter(custAdapter);
                    lstNoteList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                            selectedNote = (NoteItem) parent.getItemAtPosition(position);
                            // Only selectable rows with non-empty text move on; tapping an empty
                            // row does nothing.
                            if (selectedNote.getSelezionabile().equals("S"))
                                if (!selectedNote.getNota().equals("")) {
                                    Intent nextIntent = new Intent(PremioNoteListActivity.this, PremioRiepilogoActivity.class);
                                    state.setNota(selectedNote.getNota());
                                    nextIntent.putExtra(PremioState.EXTRA_STATE, state);
                                    startActivity(nextIntent);
                                }
                        }
                    });
                }
            } catch (Exception e) {
                // Exceptions are only logged, and the list keeps whatever was bound before the
                // failure.
                LogHelper.logException("SP_PremioNoteListAct", e);
            }
        }

    }
}
