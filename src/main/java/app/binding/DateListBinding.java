/*
 * Keeps typed references to the views of a list layout under a RelativeLayout root: a body layout,
 * a list layout, a description layout with its text, and a RecyclerView. inflate builds the layout
 * and passes its root to bind. bind looks up each child by id and throws NullPointerException
 * naming the first id it cannot find, so callers never get a partly filled binding.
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

import it.nbf.jalvoro.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DateListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bodyLayout;

  @NonNull
  public final LinearLayout listLayout;

  @NonNull
  public final LinearLayout descrLayout;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView descriptionText;

  private DateListBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout bodyLayout,
      @NonNull LinearLayout listLayout, @NonNull LinearLayout descrLayout,
      @NonNull RelativeLayout rootLayout, @NonNull RecyclerView recyclerView,
      @NonNull TextView descriptionText) {
    this.rootView = rootView;
    this.bodyLayout = bodyLayout;
    this.listLayout = listLayout;
    this.descrLayout = descrLayout;
    this.rootLayout = rootLayout;
    this.recyclerView = recyclerView;
    this.descriptionText = descriptionText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DateListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DateListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and then added by hand, so the returned root is always the
    // inflated view. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.orderdatelist_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DateListBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and the id variable is updated before each one, so a break
    // leaves it on the failing id. If orderdatelist_rv is missing, for instance, the three layouts
    // are found, the root cast succeeds, and the exception names orderdatelist_rv.
    missingId: {
      id = R.id.orderdatelist_bodyLayout;
      LinearLayout bodyLayout = ViewBindings.findChildViewById(rootView, id);
      if (bodyLayout == null) {
        break missingId;
      }

      id = R.id.orderdatelist_Layout;
      LinearLayout listLayout = ViewBindings.findChildViewById(rootView, id);
      if (listLayout == null) {
        break missingId;
      }

      id = R.id.orderdatelist_llDescr1;
      LinearLayout descrLayout = ViewBindings.findChildViewById(rootView, id);
      if (descrLayout == null) {
        break missingId;
      }

      // rootLayout is the root view itself, so rootLayout and getRoot() return the same object.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.orderdatelist_rv;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.orderdatelist_txtDescr1;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      return new DateListBinding((RelativeLayout) rootView, bodyLayout, listLayout, descrLayout,
          rootLayout, recyclerView, descriptionText);
    }
    // getResourceName turns the numeric id left in id into a readable resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
