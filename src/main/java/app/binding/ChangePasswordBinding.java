/*
 * Inflates the password-change layout and resolves its views into typed fields. These include two
 * nested TextInputBinding holders for the new and confirm password inputs and a nested
 * HeaderBinding. inflate always inflates without attaching and then adds the view itself if asked.
 * Both inflate paths end in bind, which checks each required view in turn and throws on the first
 * one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.nbf.jalvoro.R;

/**
 * A view Binding object class for the "cambiapwd_layout.xml" layout resource file.
 */
@SuppressWarnings("unused")
public final class ChangePasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final TextInputBinding confirmPasswordField;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextInputBinding newPasswordField;

  @NonNull
  public final HeaderBinding header;

  private ChangePasswordBinding(@NonNull ConstraintLayout root, @NonNull Button confirmButton,
      @NonNull TextInputBinding confirmPasswordField, @NonNull TextView descriptionText,
      @NonNull TextInputBinding newPasswordField, @NonNull HeaderBinding header) {
    this.root = root;
    this.confirmButton = confirmButton;
    this.confirmPasswordField = confirmPasswordField;
    this.descriptionText = descriptionText;
    this.newPasswordField = newPasswordField;
    this.header = header;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into layout parameters, and the
    // caller must attach the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding afterwards keeps the inflated root, not the parent, as the
    // view passed to bind. attachToParent may only be true when parent is non-null.
    final View __parentRootView = inflater.inflate(R.layout.cambiapwd_layout, parent, false);
    if (attachToParent) {
      parent.addView(__parentRootView);
    }
    return ChangePasswordBinding.bind(__parentRootView);
  }

  @NonNull
  public static ChangePasswordBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before the null check, so a missing view leaves the block
    // with that exact ID for the message below. Lookups run in this order, so only the first
    // missing view is reported.
    missingId: {
      id = R.id.cambiapwd_btnCambia;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.cambiapwd_txtConfermaPassword;
      // Included layouts are found as plain Views and then wrapped by their own binding class's
      // bind method.
      View confirmPasswordField = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordField == null) {
        break missingId;
      }
      TextInputBinding binding_confirmPasswordField = TextInputBinding.bind(confirmPasswordField);

      id = R.id.cambiapwd_txtDescr;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.cambiapwd_txtNuovaPassword;
      View newPasswordField = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordField == null) {
        break missingId;
      }
      TextInputBinding binding_newPasswordField = TextInputBinding.bind(newPasswordField);

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      HeaderBinding binding_header = HeaderBinding.bind(header);

      return new ChangePasswordBinding((ConstraintLayout) rootView, confirmButton,
          binding_confirmPasswordField, descriptionText, binding_newPasswordField, binding_header);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
