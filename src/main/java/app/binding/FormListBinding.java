/*
 * Binds a form layout whose RelativeLayout root holds a body layout, cancel and confirm buttons,
 * an inner form layout and a RecyclerView. inflate creates the layout and hands the root to bind,
 * which resolves each child by id in a fixed order. The first absent id ends the search and is
 * reported in a NullPointerException, so a binding is returned only when all six public references
 * are set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import it.nbf.jalvoro.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FormListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bodyLayout;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final LinearLayout formLayout;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final RecyclerView formRecyclerView;

  private FormListBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout bodyLayout,
      @NonNull Button cancelButton, @NonNull Button confirmButton, @NonNull LinearLayout formLayout,
      @NonNull RelativeLayout rootLayout, @NonNull RecyclerView formRecyclerView) {
    this.rootView = rootView;
    this.bodyLayout = bodyLayout;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.formLayout = formLayout;
    this.rootLayout = rootLayout;
    this.formRecyclerView = formRecyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added by hand, so the binding wraps the inflated root.
    // A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.orderform_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormListBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it on the failing view. If
    // orderform_btnConferma is missing, the body layout and the cancel button are found, the break
    // fires, and the message names orderform_btnConferma.
    missingId: {
      id = R.id.orderform_bodyLayout;
      LinearLayout bodyLayout = ViewBindings.findChildViewById(rootView, id);
      if (bodyLayout == null) {
        break missingId;
      }

      id = R.id.orderform_btnAnnulla;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.orderform_btnConferma;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.orderform_Layout;
      LinearLayout formLayout = ViewBindings.findChildViewById(rootView, id);
      if (formLayout == null) {
        break missingId;
      }

      // Taken from the root by a cast instead of by id, so a root of any other type fails with
      // ClassCastException.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.orderform_rvForm;
      RecyclerView formRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (formRecyclerView == null) {
        break missingId;
      }

      return new FormListBinding((RelativeLayout) rootView, bodyLayout, cancelButton, confirmButton,
          formLayout, rootLayout, formRecyclerView);
    }
    // getResourceName turns the id left in id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
