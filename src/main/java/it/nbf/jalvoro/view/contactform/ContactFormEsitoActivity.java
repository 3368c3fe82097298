package it.nbf.jalvoro.view.contactform;

import android.os.Bundle;
import android.view.View;

import app.jalvoro.model.MessageForm;
import app.binding.ContactFormEsitoLayoutBinding;
import app.util.CrashLog;
import it.nbf.jalvoro.util.dialog.DialogUtils;
import app.util.Utility;

import it.nbf.jalvoro.R;
import it.nbf.jalvoro.view.BaseHeaderActivity;

import contact.ContactParam;

/**
 * Shows the outcome held in ContactParam's MessageForm; the "new" button just returns to the form.
 */
public class ContactFormEsitoActivity extends BaseHeaderActivity {

    /**
     * Finishing returns to the still-open ContactFormActivity, whose fields keep their entered
     * values.
     */
    public void contactformesito_onNuovoClick(View v) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ContactParam contactParam = getIntent().getParcelableExtra(ContactParam.EXTRA_CONTACT_PARAM);

        if (contactParam == null) {
            CrashLog.error("ContactFormEsitoAct", "111- param null");
            return;
        }

        ContactFormEsitoLayoutBinding binding = ContactFormEsitoLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setHeaderTitle(contactParam.getTitle());


        binding.formLayout.setBackgroundColor(getPalette().getBackground());
        setupMenuButton();
        binding.resultDescrText.setTextColor(getPalette().getTextColor());
        binding.messageText.setTextColor(getPalette().getTextColor());
        Utility.setButtonColor(binding.newButton, getPalette().getButtonColor());

        try {
            MessageForm messageFormParam = contactParam.getMessageForm();

            // The sender only navigates on status "0", so this branch catches a param that was
            // rebuilt without a valid form.
            if (!messageFormParam.getStatus().equals("0")) {
                DialogUtils.showGenericError(this);
                CrashLog.error("ContactFormEsitoAct", "501");
                return;
            }

            if (messageFormParam.getResultCode().equals("0")) {
                binding.resultDescrText.setText(messageFormParam.getMessage01());
                binding.messageText.setText(messageFormParam.getMessage02());

                // An empty third message means no follow-up action, so the new button keeps its
                // layout default visibility.
                if (messageFormParam.getMessage03().equals("")) return;

                binding.newButton.setVisibility(View.VISIBLE);
                binding.newButton.setText(messageFormParam.getMessage03());
                return;
            }

            // A non-zero result code is an operation error: fixed heading plus the server's error
            // description.
            binding.resultDescrText.setText(getResources().getString(R.string.lbl_erroreope));
            binding.messageText.setText(messageFormParam.getErrorDescription());
        } catch (Exception e) {
            CrashLog.error("ContactFormEsitoAct", e);
        }
    }
}
