/*
 * Shows the user's profile as a read-only form filled from a server reply, with an edit button
 * offered only when allowed. onCreate builds the form adapter with palette colors and sends a
 * client-get request. onHostCallResult parses the reply into a ClientList, fills the adapter,
 * shows the body, and reveals the edit button only when pref_clientemodificaprofilo is "S". The
 * button opens the edit screen with request code 4000, and a RESULT_OK return hides the body and
 * requests the profile again.
 */
package it.nbf.jalvoro.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiRequest;
import app.api.XmlResponse;
import app.binding.ProfileBinding;
import app.jalvoro.model.ClientList;
import app.pelrevex.FormAdapter;
import app.util.CrashLog;
import app.util.Utility;
import it.nbf.jalvoro.R;
import it.nbf.jalvoro.util.dialog.DialogUtils;

import org.w3c.dom.Document;

/**
 * Mostra maschera del profilo utente.
 */
public class ProfileActivity extends BaseHeaderActivity {

    private LinearLayout bodyLayout;
    private Button editButton;
    private FormAdapter formAdapter;

    /**
     * Carica il profilo dell'utente da server.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ProfileBinding binding = ProfileBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        LinearLayout profileLayout = (LinearLayout) findViewById(R.id.profile_Layout);
        bodyLayout = (LinearLayout) findViewById(R.id.profile_bodyLayout);
        editButton = binding.editButton;
        // Hidden until a successful reply shows that editing is allowed.
        editButton.setVisibility(View.GONE);
        editButton.setOnClickListener(this::profile_onConfermaClick);


        //Assegna il colore di sfondo al pulsante MODIFICA
        Utility.setButtonColor(editButton, getPalette().getButtonColor());

        formAdapter = new FormAdapter(this);
        formAdapter.setTextColor(getPalette().getTextColor());
        formAdapter.setBackgroundColor(getPalette().getBackgroundColor());
        // The form is display-only here; edits happen in ProfileEditActivity.
        formAdapter.setDisabled(true);

        RecyclerView rvForm = binding.profileList;
        rvForm.setHasFixedSize(true);
        rvForm.setLayoutManager(new LinearLayoutManager(this));

        rvForm.setAdapter(formAdapter);

        String titolo = getIntent().getStringExtra("TITOLO");
        // Falls back to the default profile title when the TITOLO extra is null or blank.
        setHeaderTitle((titolo == null || titolo.isBlank()) ? getResources().getString(R.string.title_profilo) : titolo);
        profileLayout.setBackgroundColor(getPalette().getBackgroundColor());
        setupMenuButton();

        sendRequest(ApiRequest.ClienteGetRequest.INSTANCE);
    }

    /**
     * Pulsante modifica dati profilo
     */
    public void profile_onConfermaClick(View v){
        Intent intent = new Intent(this, ProfileEditActivity.class);
        try {
            intent.putExtra("TITOLO", getIntent().getStringExtra("TITOLO"));

        } catch (Exception ex){
            // On failure the edit screen gets the default profile title instead.
            intent.putExtra("TITOLO", getString(R.string.title_profilo));
            CrashLog.error("SP_ProfileAct", "2-", ex);
        }

        // Request code 4000 is the one onActivityResult checks to reload the profile.
        startActivityForResult(intent, 4000);
    }

    @Override
    public void onHostCallResult(boolean bResult, final Document doc, final ApiRequest ext, String  msgErr) { try {
        if(bResult){
            // Only the client-get reply is handled, and an unsuccessful one leaves the body and
            // the button unchanged.
            if(ext instanceof ApiRequest.ClienteGetRequest) {
                XmlResponse r = new ClientList(ProfileActivity.this);
                r.setDocument(doc);
                r.parse();
                ClientList rsp = (ClientList) r;
                if (rsp.isSuccessful()) {

                    bodyLayout.setVisibility(View.VISIBLE);
                    formAdapter.setItems(rsp);
                    formAdapter.refresh();

                    // Editing is offered only for the exact value "S"; a missing preference reads
                    // as "" and keeps the button hidden.
                    String modificaProfilo =preferences.getString("pref_clientemodificaprofilo", "");
                    if(modificaProfilo.equals("S")){
                        editButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            // A failed call shows the message passed in with the failure.
            DialogUtils.showMessage(this, msgErr);
        }
    }catch(Exception ex) { DialogUtils.showMessage(this, getString(R.string.lbl_erroreope)); CrashLog.error("SP_ProfileAct", "1-", ex); }
    }



    @Override
    protected void onActivityResult(int rq, int result, Intent data){
        super.onActivityResult(rq,result,data);
        switch(rq){
            case 4000:
                if(result==RESULT_OK) {
                    // Hides the stale form until the new reply arrives and shows the body again.
                    bodyLayout.setVisibility(View.GONE);
                    sendRequest(ApiRequest.ClienteGetRequest.INSTANCE);
                }
                break;
        }
    }
}
