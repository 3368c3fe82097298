/*
 * Wraps one non-cancelable, centred dialog holding the loading layout, built once in the
 * constructor and reused by each show() and hide(). A lifecycle observer registered on the
 * activity calls hide() when the activity is destroyed. show() does nothing once the activity is
 * finishing or destroyed.
 */
package it.nbf.jalvoro.util.dialog;

import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.binding.DialogLoadingBinding;
import app.connection.PrefStore;
import app.util.CardImageListener;

import it.nbf.jalvoro.view.BaseActivity;
import it.nbf.jalvoro.view.BaseHeaderActivity;

public final class LoadingDialog {

    private final BaseHeaderActivity activity;
    private final AlertDialog dialog;

    public LoadingDialog(BaseHeaderActivity baseHeaderActivity) {
        super();
        this.activity = baseHeaderActivity;
        this.dialog = this.buildDialog(baseHeaderActivity);
        baseHeaderActivity.getLifecycle().addObserver(new DefaultLifecycleObserver() {

            @Override
            public void onDestroy(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onDestroy(owner);
                LoadingDialog.this.hide();
            }
        });
    }

    private final AlertDialog buildDialog(BaseActivity activity) {
        DialogLoadingBinding binding = DialogLoadingBinding.inflate(LayoutInflater.from(activity), null, false);
        binding.container.setBackground(new CardImageListener(activity, PrefStore.Companion.getPalette()));
        // Because it is not cancelable, back presses and outside touches do not close it; hide()
        // dismisses it.
        return new AlertDialogBuilder(activity, AlertDialogBuilder.DialogStyle.CENTERED)
                .setView(binding.content)
                .setCancelable(false)
                .create();
    }

    public final void hide() {
        // The isShowing check lets hide() be called repeatedly, as the destroy observer may do
        // after an earlier hide.
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    public final void show() {
        if (!this.activity.isFinishing() && !this.activity.isDestroyed()) {
            this.dialog.show();
            // The width ratio is applied after each show(), from the screen width and
            // dialogWidthRatio.
            DialogUtils.setDialogWidthRatio(this.dialog, this.activity);
        }
    }
}
