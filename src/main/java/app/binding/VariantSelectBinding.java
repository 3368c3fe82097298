/*
 * Wraps the variant selection layout as a typed view holder: a LinearLayout root holding a body
 * layout, a confirm button and a RecyclerView of options. Both inflate methods go through bind.
 * bind looks up the three children by ID in a fixed order and throws a NullPointerException naming
 * the first missing resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.nbf.jalvoro.R;

/**
 * A view Binding object class for the "variant_select_layout.xml" layout resource file.
 */
@SuppressWarnings("unused")
public final class VariantSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final LinearLayout bodyLayout;

  @NonNull
  public final Button confirmButton;

  /**
   * Refers to the same LinearLayout as root, because bind casts the root view for both fields.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final RecyclerView optionsRecyclerView;

  private VariantSelectBinding(@NonNull LinearLayout root, @NonNull LinearLayout bodyLayout,
      @NonNull Button confirmButton, @NonNull LinearLayout container,
      @NonNull RecyclerView optionsRecyclerView) {
    this.root = root;
    this.bodyLayout = bodyLayout;
    this.confirmButton = confirmButton;
    this.container = container;
    this.optionsRecyclerView = optionsRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static VariantSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must add getRoot() to a view
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VariantSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and is added to parent afterwards only when requested.
    // attachToParent true needs a non-null parent.
    final View __parentRootView = inflater.inflate(R.layout.variant_select_layout, parent, false);
    if (attachToParent) {
      parent.addView(__parentRootView);
    }
    return VariantSelectBinding.bind(__parentRootView);
  }

  @NonNull
  public static VariantSelectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.variantselect_bodyLayout;
      LinearLayout bodyLayout = ViewBindings.findChildViewById(rootView, id);
      if (bodyLayout == null) {
        break missingId;
      }

      id = R.id.variantselect_btnConferma;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      // This cast sits between the lookups and does not change id. If the RecyclerView lookup
      // below fails, id already holds that lookup's ID, so the message names the right resource.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.variantselect_rv;
      RecyclerView optionsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (optionsRecyclerView == null) {
        break missingId;
      }

      return new VariantSelectBinding((LinearLayout) rootView, bodyLayout, confirmButton, container,
          optionsRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
