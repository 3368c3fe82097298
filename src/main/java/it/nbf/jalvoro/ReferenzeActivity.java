/*
 * Lists references fetched page by page from the server with the REFERENZELIST action. onCreate
 * sends block 1, with the card id taken from the IDCARD extra or from the stored client
 * preference. handleResponse parses each reply into referenceModel and rebuilds the list adapter.
 * It also installs a click listener. When the loader row is tapped, that listener removes the row
 * and asks for the next block. When a navigable type "0" row is tapped, it opens a nested instance
 * of this screen for that row's card. offset carries the scroll position across these reloads.
 */
package it.nbf.jalvoro;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import it.nbf.jalvoro.helpers.LogHelper;
import it.nbf.jalvoro.helpers.RequestParam;
import it.nbf.jalvoro.helpers.ServerTask;
import it.nbf.jalvoro.q.ReferenceItem;
import it.nbf.jalvoro.q.ReferenceListModel;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;

public class ReferenzeActivity extends BaseActivity {
    private ReferenceListModel referenceModel;
    private ReferenceItem selectedItem;
    // - Parametri
    private Integer offset;
    // Controlli
    private ListView listView;
    private TextView emptyLabel;
    private SharedPreferences preferences;
    // - Attività attualmente in esecuzione (ServerTask)
    private ServerTask loadTask;

    /**
     * offset starts at zero, so the first page shows from its top row.
     */
    public ReferenzeActivity() {
        offset = 0;
    }

    // "Handler"
    // Questo serve per elaborare il messaggio di ritorno dal ServerTask facendo
    // i passaggi previsti nel caso di controllo positivo oppure di errore
    // Il parametro "actionCode" è necessario quando nella activity c'è più di una
    // richiesta al web service e quindi bisogna capire il caso in cui si trova
    @Override
    public void handleResponse(Boolean requestStatus, Document responseDocument, String actionCode, String endOfQueryMessage) {
        try {
            if (requestStatus) {
                // REFERENZELIST is the only action code handled here, and replies with any other
                // code are ignored.
                if (actionCode.equals("REFERENZELIST")) {
                    // Elaboro la pagina della lista referenze
                    referenceModel.parse(responseDocument);
                    referenceModel.process();
                    if (referenceModel.isSuccess()) {
                        // Adattatore
                        ListAdapter listAdapter = new ListAdapter(this, R.layout.referenzerow_layout, referenceModel.getItems());
                        // A new adapter is built over getItems() on every reply, which resets the
                        // list's scroll position. This is why setSelection follows.
                        listView.setAdapter(listAdapter);
                        try {
                            // Scrolls to the row at offset, which was raised when the loader row
                            // was tapped. The user then lands near where the next page starts
                            // instead of back at the top. A failure here is only logged with tag
                            // "2-".
                            listView.setSelection(offset);
                        } catch (Exception ejumportolist) {
                            LogHelper.error("SP_ReferenzeActivity", "2-", ejumportolist);
                        }
                        // The click listener is attached only when there are rows. Otherwise the
                        // empty label becomes visible and is set as the list's empty view.
                        if (referenceModel.getItems().size() > 0) {
                            // Listener click elemento lista
                            AdapterView.OnItemClickListener listListener = new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                                    // Informazioni sull'elemento cliccato
                                    selectedItem = (ReferenceItem) parent.getItemAtPosition(position);
                                    // Se l'elemento è un loader viene scaricata una nuova pagina
                                    if (selectedItem.isLoader()) {
                                        // Nuova pagina
                                        List<RequestParam> requestParams = new ArrayList<RequestParam>();
                                        // The next page's block number comes from the model as
                                        // parsed from the last reply.
                                        requestParams.add(new RequestParam("nbloc", referenceModel.getNextBlock().toString()));
                                        try {
                                            // A missing IDCARD extra makes equals throw. The catch
                                            // then sends the stored pref_clienteidcard00 id and
                                            // logs "3-", the same value used when the extra is
                                            // empty.
                                            if (!getIntent().getStringExtra("IDCARD").equals("")) {
                                                requestParams.add(new RequestParam("v01", getIntent().getStringExtra("IDCARD")));
                                            } else {
                                                requestParams.add(new RequestParam("v01", preferences.getString("pref_clienteidcard00", "")));
                                            }
                                        } catch (Exception e1) {
                                            requestParams.add(new RequestParam("v01", preferences.getString("pref_clienteidcard00", "")));
                                            LogHelper.error("SP_ReferenzeActivity", "3-", e1);
                                        }
                                        // Tipo lista
                                        requestParams.add(new RequestParam("v02", "A"));
                                        // Rimuovo l'elemento che avvisa da caricare
                                        referenceModel.getItems().remove(position);
                                        // Chiamata al server
                                        loadTask = new ServerTask(ReferenzeActivity.this, "REFERENZELIST", requestParams);
                                        // The task is also kept in the inherited runningTask
                                        // field. Its reply comes back through handleResponse.
                                        runningTask = loadTask.execute();
                                        // Aggiungo alla variabile che memorizza l'offset il numero di elementi appena scaricati
                                        if (referenceModel.getNextBlock().intValue() == 2) {
                                            offset = offset + referenceModel.getItemCount() - 1;
                                        } else {
                                            offset = offset + referenceModel.getItemCount();
                                        }
                                    }
                                    // Altrimenti, per un elemento di tipo "0", vado sulla stessa activity
                                    else if (selectedItem.isNavigable()) {
                                        // Verifico il tipo di risultato
                                        if (selectedItem.getType().equals("0")) {
                                            // Opens a nested instance of this screen for the
                                            // tapped row. The row's card id and title are passed
                                            // as IDCARD and TITOLO, and BCLIENTE "S" makes that
                                            // screen use the sub-page header. Navigable rows of
                                            // other types do nothing.
                                            Intent listItemAct = new Intent(ReferenzeActivity.this, ReferenzeActivity.class);
                                            listItemAct.putExtra("IDCARD", selectedItem.getIdCard());
                                            listItemAct.putExtra("TITOLO", selectedItem.getTitle());
                                            listItemAct.putExtra("BCLIENTE", "S");
                                            startActivity(listItemAct);
                                        }
                                    }
                                }
                            };
                            listView.setOnItemClickListener(listListener);
                        } else {
                            emptyLabel.setVisibility(View.VISIBLE);
                            listView.setEmptyView(emptyLabel);
                        }
                    }
                }
            } else {
                // Errore dal server
                AlertHelper.showMessageAlert(this, endOfQueryMessage);
            }
        } catch (Exception e) {
            // Any exception thrown while handling the reply, including inside parsing, shows a
            // generic error alert and is logged with tag "4-".
            AlertHelper.showErrorAlert(this);
            LogHelper.error("SP_ReferenzeActivity", "4-", e);
        }
    }

    @Override
    public void onBackHeaderButtonClick(View view) {
        super.onBackHeaderButtonClick(view);
        // finish() runs after the base class handles the header back tap.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.referenze_layout);
        // Inizializzazione preferenze
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Riferimenti all'interfaccia
        listView = (ListView) findViewById(R.id.lst_referenze);
        emptyLabel = (TextView) findViewById(R.id.referenze_lblEmpty);
        LinearLayout contentLayout = (LinearLayout) findViewById(R.id.referenze_Layout);
        // Carico il titolo della pagina
        setPageTitle(getIntent().getStringExtra("TITOLO"), getResources().getString(R.string.title_referenze));
        // Stile del layout del contenuto
        styleContentLayout(contentLayout);
        // The null check comes first, so a missing BCLIENTE extra safely selects the main-page
        // header.
        if (getIntent().getStringExtra("BCLIENTE") != null && getIntent().getStringExtra("BCLIENTE").equals("S")) {
            setupSubPageHeader();
        } else {
            setupMainPageHeader();
        }
        // Modello lista referenze
        referenceModel = new ReferenceListModel(this);
        // Controllo la connessione
        checkConnection();
        if (isConnected) {
            List<RequestParam> requestParams = new ArrayList<RequestParam>();
            // Numero blocco (nbloc - valore fisso 1 per il primo blocco di dati da scaricare)
            requestParams.add(new RequestParam("nbloc", Integer.toString(1)));
            // Id card
            try {
                if (!getIntent().getStringExtra("IDCARD").equals("")) {
                    requestParams.add(new RequestParam("v01", getIntent().getStringExtra("IDCARD")));
                } else {
                    requestParams.add(new RequestParam("v01", preferences.getString("pref_clienteidcard00", "")));
                }
            } catch (Exception e1) {
                // A missing IDCARD extra makes equals throw. The catch sends the stored client id
                // instead and logs "1-".
                requestParams.add(new RequestParam("v01", preferences.getString("pref_clienteidcard00", "")));
                LogHelper.error("SP_ReferenzeActivity", "1-", e1);
            }
            // Tipo lista
            requestParams.add(new RequestParam("v02", "A"));
            // Chiamata al server
            loadTask = new ServerTask(this, "REFERENZELIST", requestParams);
            // The reply is handled asynchronously in handleResponse under the REFERENZELIST action
            // code.
            loadTask.execute();
        } else {
            AlertHelper.showNoConnectionAlert(this);
        }
    }
}
