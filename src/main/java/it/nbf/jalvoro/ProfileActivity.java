package it.nbf.jalvoro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.nbf.jalvoro.adapters.ProfileFormAdapter;
import it.nbf.jalvoro.helpers.LogHelper;
import it.nbf.jalvoro.helpers.ServerRequest;
import it.nbf.jalvoro.helpers.ViewStyler;
import it.nbf.jalvoro.model.ClientDataResponse;
import it.nbf.jalvoro.model.ResponseParser;

import org.w3c.dom.Document;

/**
 * Mostra maschera del profilo utente.
 */
public class ProfileActivity extends BaseActivity {

    private LinearLayout bodyLayout;
    private Button editButton;
    private ProfileFormAdapter formAdapter;

    /**
     * Carica il profilo dell'utente da server.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.profile_layout);
        LinearLayout profileLayout = (LinearLayout) findViewById(R.id.profile_Layout);
        bodyLayout = (LinearLayout) findViewById(R.id.profile_bodyLayout);
        editButton = (Button) findViewById(R.id.profile_btnModifica);
        editButton.setVisibility(View.GONE);


        //Assegna il colore di sfondo al pulsante MODIFICA
        ViewStyler.applyButtonBackground(editButton, getColorSettings());

        formAdapter = new ProfileFormAdapter(this);
        formAdapter.setLayoutSettings(getLayoutSettings());
        formAdapter.setColorSettings(getColorSettings());
        formAdapter.setReadOnly(true);

        RecyclerView rvForm = (RecyclerView) findViewById(R.id.profile_rvForm);
        rvForm.setHasFixedSize(true);
        rvForm.setLayoutManager(new LinearLayoutManager(this));

        rvForm.setAdapter(formAdapter);

        setupTitle(getIntent().getStringExtra("TITOLO"), getResources().getString(R.string.title_profilo));
        setupLayout(profileLayout);
        applyTheme();

        ServerRequest.send(this, "CLIENTEGET", null, "SP_ProfileAct");
    }

    /**
     * Pulsante modifica dati profilo
     */
    public void profile_onConfermaClick(View v){
        Intent intent = new Intent(this, ProfileEditActivity.class);
        try {
            intent.putExtra("TITOLO", getIntent().getStringExtra("TITOLO"));

        } catch (Exception ex){
            intent.putExtra("TITOLO", getString(R.string.title_profilo));
            LogHelper.e("SP_ProfileAct", "2-", ex);
        }

        startActivityForResult(intent, 4000);
    }

    @Override
    public void onServerResponse(Boolean bResult, final Document doc, final String ext, String  msgErr) { try {
        if(bResult){
            if(ext.equals("CLIENTEGET")) {
                ResponseParser r = new ClientDataResponse(ProfileActivity.this);
                r.parse(doc);
                r.process();
                ClientDataResponse rsp = (ClientDataResponse) r;
                if (rsp.isSuccess()) {

                    bodyLayout.setVisibility(View.VISIBLE);
                    formAdapter.setData(rsp);
                    formAdapter.refresh();

                    String modificaProfilo =getSharedPrefs().getString("pref_clientemodificaprofilo", "");
                    if(modificaProfilo.equals("S")){
                        editButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            PopupHelper.showMessage(this, msgErr);
        }
    }catch(Exception ex) { PopupHelper.showMessage(this, getString(R.string.lbl_erroreope)); LogHelper.e("SP_ProfileAct", "1-", ex); }
    }



    @Override
    protected void onActivityResult(int rq, int result, Intent data){
        super.onActivityResult(rq,result,data);
        switch(rq){
            case 4000:
                if(result==RESULT_OK) {
                    bodyLayout.setVisibility(View.GONE);
                    ServerRequest.send(this, "CLIENTEGET", null, "SP_ProfileAct");
                }
                break;
        }
    }
}
