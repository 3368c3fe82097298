/*
 * Screen where the user types a new password twice and sends it as a ChangePasswordRequest through
 * fetchDocument, handling the reply in onHostCallResult. Submission stops with a message when the
 * two fields differ and silently when they match but are blank. On a successful reply the new
 * password is stored in preferences as pref_password, and the activity finishes with result code
 * 1100 and IS_CHANGE_PWD_OK set to true. onCreate inflates the binding, styles both fields and the
 * confirm button from the palette and preferences, and wires the button to submitPasswordChange.
 */
package it.nbf.jalvoro.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;

import app.api.ApiRequest;
import app.api.ApiRequest.ChangePasswordRequest;
import app.binding.ChangePasswordBinding;
import app.jalvoro.model.EmptyPage;
import app.util.CrashLog;
import it.nbf.jalvoro.util.dialog.DialogUtils;

import it.nbf.jalvoro.R;

import org.w3c.dom.Document;

public class CambiaPwdActivity extends BaseHeaderActivity
{
    private static final String TAG = "CambiaPwdActivity";

    ChangePasswordBinding binding;

    /**
     * Null text reads as empty, so two empty fields compare equal and then stop at the blank check
     * without a message. The mismatch check runs first, so "abc" against an empty field shows the
     * mismatch message.
     */
    private void submitPasswordChange(View view) {
        Editable newPassword  = binding.newPasswordField.text.getText();
        String   strNewPwd    = newPassword == null ? "" : newPassword.toString();

        Editable confirmPassword  = binding.confirmPasswordField.text.getText();
        String   strConfirmPwd    = confirmPassword == null ? "" : confirmPassword.toString();

        hideKeyboardIfFocused();

        if (!strNewPwd.equals(strConfirmPwd)) {
            DialogUtils.showMessage(this,getString(R.string.lbl_pwd_non_corrispondono));
            return;
        }

        if (strNewPwd.isBlank()) {
            return;
        }

        fetchDocument(new ChangePasswordRequest(strNewPwd, strConfirmPwd));
    }

    /**
     * Only an ok page for a ChangePasswordRequest saves the password and finishes; an ok reply to
     * any other request, or a page that is not ok, changes nothing, and a failed call shows cause.
     * Any exception while parsing or saving logs the user out with a generic error.
     */
    @Override
    public void onHostCallResult(boolean isOk, Document response, ApiRequest request, String cause) {
        try {
            if (isOk) {
                if (request instanceof ChangePasswordRequest) {
                    EmptyPage page = (EmptyPage) new EmptyPage(this).setDocument(response).parse();

                    if (page.isOk()) {
                        // Stores whatever the field holds when the reply arrives, read again here
                        // rather than taken from the request.
                        preferences.putString("pref_password", binding.newPasswordField.text.getText().toString());
                        setResult(1100, new Intent()
                            .putExtra("IS_CHANGE_PWD_OK",true)
                        );

                        finishAfterTransition();
                    }
                }
            }
            else {
                DialogUtils.showMessage(this,cause);
            }
        }
        catch (Exception e) {
            CrashLog.error(TAG, e);
            logoutWithError(getResources().getString(R.string.lbl_erroreope));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        binding = ChangePasswordBinding.inflate (
            getLayoutInflater()
        );

        View mainView = binding.getRoot();

        setContentView(mainView);

        updateConnectionState();

        stylePaletteTextInput(binding.newPasswordField,getPalette());

        stylePaletteTextInput(binding.confirmPasswordField,getPalette());

        binding.newPasswordField.layout.setHint(R.string.lbl_nuova_password);

        binding.confirmPasswordField.layout.setHint(R.string.lbl_conferma_password);

        binding.newPasswordField.text.setInputType(InputType.TYPE_CLASS_TEXT |  InputType.TYPE_TEXT_VARIATION_PASSWORD );
        binding.confirmPasswordField.text.setInputType(InputType.TYPE_CLASS_TEXT |  InputType.TYPE_TEXT_VARIATION_PASSWORD );

        setHeaderTitle(getResources().getString(R.string.title_cambiapassword));

        mainView.setBackgroundColor (
            getPalette().getColorBodyBg()
        );

        bindBackButton(this::finishAfterTransition);

        applyFullButtonStyle (
            binding.confirmButton,
            preferences.getString("pref_c02",getResources().getString(R.string.lbl_c02)),
            preferences.getString("pref_bc02",getResources().getString(R.string.lbl_bc02))
        );

        try
        {
            // The icon is first set untinted, then replaced by a copy tinted with pref_bc02; if
            // tinting throws, the untinted icon stays.
            Bitmap bitmap = BitmapFactory.decodeResource(
                getResources(),
                R.drawable.ic_conferma
            );

            binding.confirmButton.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(getResources(), bitmap), null, null, null);

            BitmapDrawable drawable = new BitmapDrawable(
                getResources(),
                bitmap
            );

            binding.confirmButton.setCompoundDrawablesWithIntrinsicBounds (
                tintDrawable(drawable, preferences.getString("pref_bc02", this.getString(R.string.lbl_bc02))),
                null,
                null,
                null
            );
        }
        catch (Exception e)
        {
	        CrashLog.error(TAG, e);
        }

        binding.confirmButton.setText(getResources().getString(R.string.lbl_conferma));

        binding.confirmButton.setOnClickListener(this::submitPasswordChange);
    }

    /**
     * Any touch that reaches the activity hides the keyboard before the normal touch handling
     * runs.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        hideKeyboardIfFocused();

        return super.onTouchEvent(event);
    }
}
