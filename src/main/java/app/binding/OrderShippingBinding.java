/*
 * Binds the ordershipping_layout views: three LinearLayouts, a RecyclerView and a TextView under a
 * RelativeLayout root. inflate creates the layout and then calls bind. bind finds each view by id
 * under the root, returning an instance only when all are present and otherwise throwing for the
 * first absent one. It finds the RecyclerView and sets nothing on it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.nbf.jalvoro.R;

public final class OrderShippingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bodyLayout;

  @NonNull
  public final LinearLayout ordershippingLayout;

  @NonNull
  public final LinearLayout ordershippingLlDescr1;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final RecyclerView ordershippingRv;

  @NonNull
  public final TextView ordershippingTxtDescr1;

  /**
   * Private; only bind calls it, passing the root as both rootView and container.
   */
  private OrderShippingBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bodyLayout, @NonNull LinearLayout ordershippingLayout,
      @NonNull LinearLayout ordershippingLlDescr1, @NonNull RelativeLayout container,
      @NonNull RecyclerView ordershippingRv, @NonNull TextView ordershippingTxtDescr1) {
    this.rootView = rootView;
    this.bodyLayout = bodyLayout;
    this.ordershippingLayout = ordershippingLayout;
    this.ordershippingLlDescr1 = ordershippingLlDescr1;
    this.container = container;
    this.ordershippingRv = ordershippingRv;
    this.ordershippingTxtDescr1 = ordershippingTxtDescr1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderShippingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent for layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderShippingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation; attaching is done by addView
    // below, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.ordershipping_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderShippingBinding bind(@NonNull View rootView) {
    int id;
    // A break from this labeled block skips the constructor and goes to the throw.
    missingId: {
      // The field is named bodyLayout but is found under the id ordershipping_bodyLayout; id is
      // assigned before the lookup so a failure reports it.
      id = R.id.ordershipping_bodyLayout;
      LinearLayout bodyLayout = ViewBindings.findChildViewById(rootView, id);
      if (bodyLayout == null) {
        break missingId;
      }

      id = R.id.ordershipping_Layout;
      LinearLayout ordershippingLayout = ViewBindings.findChildViewById(rootView, id);
      if (ordershippingLayout == null) {
        break missingId;
      }

      id = R.id.ordershipping_llDescr1;
      LinearLayout ordershippingLlDescr1 = ViewBindings.findChildViewById(rootView, id);
      if (ordershippingLlDescr1 == null) {
        break missingId;
      }

      // container is the root cast to RelativeLayout, not a lookup; a root of another type throws
      // ClassCastException.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.ordershipping_rv;
      // The generic lookup casts to RecyclerView on assignment.
      RecyclerView ordershippingRv = ViewBindings.findChildViewById(rootView, id);
      if (ordershippingRv == null) {
        break missingId;
      }

      id = R.id.ordershipping_txtDescr1;
      TextView ordershippingTxtDescr1 = ViewBindings.findChildViewById(rootView, id);
      if (ordershippingTxtDescr1 == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded.
      return new OrderShippingBinding((RelativeLayout) rootView, bodyLayout, ordershippingLayout,
          ordershippingLlDescr1, container, ordershippingRv, ordershippingTxtDescr1);
    }
    // Resolves the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
