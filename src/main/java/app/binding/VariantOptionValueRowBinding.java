/*
 * Wraps one option-value row as a typed view holder: a check icon, an option label and a price
 * label inside a ConstraintLayout root. inflate inflates without attaching, adds the root to the
 * parent when asked, and passes it to bind. bind resolves the three children by ID and throws a
 * NullPointerException naming the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.nbf.jalvoro.R;

/**
 * A view Binding object class for the "variant_optionvaluerow_layout.xml" layout resource file.
 */
@SuppressWarnings("unused")
public final class VariantOptionValueRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Holds the same object as root, because bind casts the root view to ConstraintLayout for both
   * fields.
   */
  @Nullable
  public final ConstraintLayout container;

  @NonNull
  public final ImageView optionCheckIcon;

  @NonNull
  public final TextView optionText;

  @NonNull
  public final TextView optionPriceText;

  private VariantOptionValueRowBinding(@NonNull ConstraintLayout root,
      @Nullable ConstraintLayout container, @NonNull ImageView optionCheckIcon,
      @NonNull TextView optionText, @NonNull TextView optionPriceText) {
    this.root = root;
    this.container = container;
    this.optionCheckIcon = optionCheckIcon;
    this.optionText = optionText;
    this.optionPriceText = optionPriceText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static VariantOptionValueRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root's layout parameters be built for that parent, while false keeps
    // the view detached. parent must be non-null whenever attachToParent is true.
    final View __parentRootView = inflater.inflate(R.layout.variant_optionvaluerow_layout, parent, false);
    if (attachToParent) {
      parent.addView(__parentRootView);
    }
    return VariantOptionValueRowBinding.bind(__parentRootView);
  }

  @NonNull
  public static VariantOptionValueRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root needs no lookup, so it is cast first. A root of another type fails here with a
      // ClassCastException rather than the missing-view exception.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.optionvaluerow_spunta;
      ImageView optionCheckIcon = ViewBindings.findChildViewById(rootView, id);
      if (optionCheckIcon == null) {
        break missingId;
      }

      id = R.id.optionvaluerow_txt;
      TextView optionText = ViewBindings.findChildViewById(rootView, id);
      if (optionText == null) {
        break missingId;
      }

      id = R.id.optionvaluerow_txtPrice;
      TextView optionPriceText = ViewBindings.findChildViewById(rootView, id);
      if (optionPriceText == null) {
        break missingId;
      }

      return new VariantOptionValueRowBinding((ConstraintLayout) rootView, container,
          optionCheckIcon, optionText, optionPriceText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
