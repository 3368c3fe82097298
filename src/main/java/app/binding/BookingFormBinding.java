/*
 * Holds the views of the bookingform_layout resource as typed fields, so callers reach them
 * without their own lookups. Both inflate overloads build the view tree and pass it to bind. bind
 * finds each required child by id in a fixed order and fails on the first one absent. The root
 * must be a RelativeLayout and serves both as getRoot and as container. Every field is final and
 * set once by the private constructor, so a binding never changes after bind returns.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.nbf.jalvoro.R;
import it.nbf.jalvoro.util.slidemenu.SlideMenu;

public final class BookingFormBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button bookingformBtnConferma;

  @NonNull
  public final LinearLayout bookingformLayout;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final RecyclerView bookingformRvForm;

  @NonNull
  public final SlideMenu slideMenuLayout;

  private BookingFormBinding(@NonNull RelativeLayout rootView,
      @NonNull Button bookingformBtnConferma, @NonNull LinearLayout bookingformLayout,
      @NonNull RelativeLayout container, @NonNull RecyclerView bookingformRvForm,
      @NonNull SlideMenu slideMenuLayout) {
    this.rootView = rootView;
    this.bookingformBtnConferma = bookingformBtnConferma;
    this.bookingformLayout = bookingformLayout;
    this.container = container;
    this.bookingformRvForm = bookingformRvForm;
    this.slideMenuLayout = slideMenuLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookingFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookingFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater take layout params from it
    // without adding the view. Adding happens below only on request, and the parent is then
    // dereferenced, so it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.bookingform_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookingFormBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so breaking out of this block leaves id naming
    // the first missing view, which the code after the block reports.
    missingId: {
      id = R.id.bookingform_btnConferma;
      Button bookingformBtnConferma = ViewBindings.findChildViewById(rootView, id);
      if (bookingformBtnConferma == null) {
        break missingId;
      }

      id = R.id.bookingform_Layout;
      LinearLayout bookingformLayout = ViewBindings.findChildViewById(rootView, id);
      if (bookingformLayout == null) {
        break missingId;
      }

      // The root is reused as container instead of being looked up. A root that is not a
      // RelativeLayout fails here with a ClassCastException, but only once the two checks above
      // have passed.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.bookingform_rvForm;
      RecyclerView bookingformRvForm = ViewBindings.findChildViewById(rootView, id);
      if (bookingformRvForm == null) {
        break missingId;
      }

      id = R.id.slideMenu_layout;
      SlideMenu slideMenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (slideMenuLayout == null) {
        break missingId;
      }

      return new BookingFormBinding((RelativeLayout) rootView, bookingformBtnConferma,
          bookingformLayout, container, bookingformRvForm, slideMenuLayout);
    }
    // getResourceName gives the id in package:type/entry form, so a layout without the confirm
    // button throws "Missing required view with ID: <package>:id/bookingform_btnConferma".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
