/*
 * Shows the outcome of a personal-code registration, using the OpePersParam that OpePersActivity
 * passes in with the host reply stored as its payload. The parameter decides the title and whether
 * the button shows, and the page fills the three detail lines and the error line in one of three
 * ways: an OK result, a failure with a message, or a failure without one. The button only closes
 * the screen.
 */
package it.nbf.jalvoro.view.opepers;

import app.jalvoro.model.MessagesDetailPage;

import app.util.CrashLog;
import it.nbf.jalvoro.util.dialog.DialogUtils;
import app.util.Utility;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.nbf.jalvoro.R;
import it.nbf.jalvoro.view.BaseHeaderActivity;

public class OpePersEsitoActivity extends BaseHeaderActivity
{

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.opepersesito_layout);

        var dett1 = (TextView)findViewById(R.id.opepersesito_txtDescrEsito1);
        var dett2 = (TextView)findViewById(R.id.opepersesito_txtDescrEsito2);
        var dett3 = (TextView)findViewById(R.id.opepersesito_txtDescrEsito3);
        var errors = (TextView)findViewById(R.id.opepersesito_txtErrors);
        var layout= (LinearLayout)findViewById(R.id.opepersesito_Layout);
        var btn = (Button)findViewById(R.id.opepersesito_btnProsegui);

        // If the parameter is missing, the error is logged and the layout is left uncoloured and
        // unfilled.
        OpePersParam menuItemParam = getIntent().getParcelableExtra(OpePersParam.PARAM_KEY);
        if (menuItemParam == null)
        {
            CrashLog.error("OpePersEsitoActivity", "112- menuItemParam null");
            return;
        }
        setHeaderTitle(menuItemParam.getResultTitle());
        layout.setBackgroundColor(getPalette().getPrimaryColor());
        setupMenuButton();
        Utility.setButtonColor(btn, getPalette().getSecondaryColor());
        errors.setTextColor(getPalette().getTextColor());
        dett1.setTextColor(getPalette().getTextColor());
        dett2.setTextColor(getPalette().getTextColor());
        dett3.setTextColor(getPalette().getTextColor());
        if (menuItemParam.isResultVisible())
        {
            btn.setVisibility(View.VISIBLE);
            btn.setText(menuItemParam.getNewLabel());
        } else btn.setVisibility(View.GONE);
        try
        {
            MessagesDetailPage page = menuItemParam.getPayload();
            // A null payload shows the generic error dialog and leaves the layout's own texts in
            // place.
            if (page == null)
            {
                DialogUtils.showGenericError(this);
                return;
            }
            if (page.isOk())
            {
                errors.setText("");
                errors.setVisibility(View.GONE);
                dett1.setText(page.getMessage01());
                dett1.setVisibility(View.VISIBLE);
                dett2.setText(page.getMessage02());
                dett2.setVisibility(View.VISIBLE);
                // The third line is hidden when empty, so an OK result with two messages shows two
                // lines.
                if (page.getMessage03().equals("")) {
                    dett3.setText("");
                    dett3.setVisibility(View.GONE);
                } else {
                    dett3.setText(page.getMessage03());
                    dett3.setVisibility(View.VISIBLE);
                }
            } else if (!page.getMessage().equals("")) {
                errors.setText(getResources().getString(R.string.lbl_operazioneNonRegistrata));
                errors.setVisibility(View.VISIBLE);
                dett1.setText(page.getMessage());
                dett1.setVisibility(View.VISIBLE);
                dett2.setText(page.getMessage02());
                dett3.setText(page.getMessage03());
            } else {
                errors.setText(getResources().getString(R.string.lbl_erroreope));
                errors.setVisibility(View.VISIBLE);
                dett1.setText("");
                dett2.setText("");
                dett3.setText("");
            }
        } catch (Exception e) {
            // An exception from the page getters keeps any texts already set and shows the generic
            // error label without changing the error view's visibility.
            CrashLog.error("OpePersEsitoActivity", e);
            errors.setText(getResources().getString(R.string.lbl_erroreope));
        }
    }

    /**
     * Closing this screen is the only action here; no new operation starts.
     */
    public void opepersesito_onNuovoClick(View view) {
        finish();
    }

}
