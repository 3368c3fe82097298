package it.nbf.jalvoro.util.dialog;

import android.view.LayoutInflater;

import androidx.appcompat.app.b_2;
import androidx.lifecycle.d_2;
import androidx.lifecycle.p_2;

import app.binding.DialogLoadingBinding;
import app.connection.PrefStore;
import app.util.CardImageListener;

import it.nbf.jalvoro.view.BaseActivity;
import it.nbf.jalvoro.view.BaseHeaderActivity;

public final class LoadingDialog {

    private final BaseHeaderActivity activity;
    private final b_2 dialog;

    public LoadingDialog(BaseHeaderActivity baseHeaderActivity) {
        super();
        this.activity = baseHeaderActivity;
        this.dialog = this.buildDialog(baseHeaderActivity);
        // Hooks the activity lifecycle so the dialog is dismissed through hide() when the callback
        // fires, not left attached to the activity.
        baseHeaderActivity.w().a(new d_2() {

            @Override
            public void s(p_2 owner) {
                d_2.super.s(owner);
                LoadingDialog.this.hide();
            }
        });
    }

    private final b_2 buildDialog(BaseActivity activity) {
        // Inflated with no parent and not attached, because the dialog window becomes the parent
        // of the content view.
        DialogLoadingBinding binding = DialogLoadingBinding.inflate(LayoutInflater.from(activity), null, false);
        binding.container.setBackground(new CardImageListener(activity, PrefStore.Companion.getPalette()));
        // The dialog is built once here and reused by every show() and hide().
        return new AlertDialogBuilder(activity, AlertDialogBuilder.DialogStyle.CENTERED)
                .N(binding.content)
                .d(false)
                .a();
    }

    public final void hide() {
        // Dismissing is done only while showing, so hide() may be called repeatedly or before any
        // show().
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    public final void show() {
        // Showing a dialog for a finishing or destroyed activity would attach a window to a dead
        // token, so the call is skipped.
        if (!this.activity.isFinishing() && !this.activity.isDestroyed()) {
            this.dialog.show();
            // The width is set after show(), when the dialog window and its attributes exist.
            DialogUtils.setDialogWidthRatio(this.dialog, this.activity);
        }
    }
}
