/*
 * Binds the premioriepilogo layout. inflate creates it from its resource, and bind collects two
 * buttons and seven text views by ID, keeping the root as both getRoot and container. The lookups
 * run in a fixed order, and the first absent view ends binding with a NullPointerException naming
 * its resource, so a returned binding has every field set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.nbf.jalvoro.R;

public final class PremioRiepilogoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView addressLabel;

  @NonNull
  public final TextView addressText;

  @NonNull
  public final TextView dataLabel;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView errorsText;

  @NonNull
  public final TextView noteText;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final TextView pointsText;

  private PremioRiepilogoBinding(@NonNull LinearLayout rootView, @NonNull Button cancelButton,
      @NonNull LinearLayout container, @NonNull TextView addressLabel, @NonNull TextView addressText,
      @NonNull TextView dataLabel, @NonNull TextView descriptionText, @NonNull TextView errorsText,
      @NonNull TextView noteText, @NonNull Button nextButton, @NonNull TextView pointsText) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.container = container;
    this.addressLabel = addressLabel;
    this.addressText = addressText;
    this.dataLabel = dataLabel;
    this.descriptionText = descriptionText;
    this.errorsText = errorsText;
    this.noteText = noteText;
    this.nextButton = nextButton;
    this.pointsText = pointsText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PremioRiepilogoBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no parent-based layout parameters and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PremioRiepilogoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, and the explicit addView does it instead.
    // So parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.premioriepilogo_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PremioRiepilogoBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the exception can name the missing view.
    int id;
    // A break from this block skips the return and falls to the throw, which reports whichever id
    // was assigned last. For example, if both buttons are missing, the cancel button's ID is
    // reported because it is looked up first.
    missingId: {
      id = R.id.premioriepilogo_btnAnnulla;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.premioriepilogo_btnAvanti;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.premioriepilogo_labelDomicilio;
      TextView addressLabel = ViewBindings.findChildViewById(rootView, id);
      if (addressLabel == null) {
        break missingId;
      }

      // The root is reused as the container. A root that is not a LinearLayout makes this cast
      // throw ClassCastException.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.premioriepilogo_lblDati;
      TextView dataLabel = ViewBindings.findChildViewById(rootView, id);
      if (dataLabel == null) {
        break missingId;
      }

      id = R.id.premioriepilogo_txtDescrPremio;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      // The lookup order is not the field order: addressText is fetched after descriptionText.
      // This only affects which ID an error names.
      id = R.id.premioriepilogo_txtDomicilio;
      TextView addressText = ViewBindings.findChildViewById(rootView, id);
      if (addressText == null) {
        break missingId;
      }

      id = R.id.premioriepilogo_txtErrors;
      TextView errorsText = ViewBindings.findChildViewById(rootView, id);
      if (errorsText == null) {
        break missingId;
      }

      id = R.id.premioriepilogo_txtNote;
      TextView noteText = ViewBindings.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }

      id = R.id.premioriepilogo_txtPunti;
      TextView pointsText = ViewBindings.findChildViewById(rootView, id);
      if (pointsText == null) {
        break missingId;
      }

      // Constructor arguments are positional and several are TextViews, so a swapped argument
      // compiles but binds the wrong view to a field.
      return new PremioRiepilogoBinding((LinearLayout) rootView, cancelButton, container,
          addressLabel, addressText, dataLabel, descriptionText, errorsText, noteText, nextButton,
          pointsText);
    }
    // The resource name, not the raw number, goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
