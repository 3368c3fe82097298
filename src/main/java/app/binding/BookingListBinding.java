/*
 * Holds the views of the bookinglist_layout resource as typed fields and exposes the included
 * header as a nested HeaderBinding. The inflate overloads create the tree and hand it to bind,
 * which resolves each required child by id in a fixed order and stops at the first missing one.
 * The root RelativeLayout is both getRoot and container, and all fields are set once in the
 * private constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.nbf.jalvoro.R;
import it.nbf.jalvoro.util.slidemenu.SlideMenu;

public final class BookingListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bookinglistLayout;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final RecyclerView bookinglistRv;

  @NonNull
  public final HeaderBinding header;

  @NonNull
  public final SlideMenu slideMenuLayout;

  private BookingListBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bookinglistLayout, @NonNull RelativeLayout container,
      @NonNull RecyclerView bookinglistRv, @NonNull HeaderBinding header,
      @NonNull SlideMenu slideMenuLayout) {
    this.rootView = rootView;
    this.bookinglistLayout = bookinglistLayout;
    this.container = container;
    this.bookinglistRv = bookinglistRv;
    this.header = header;
    this.slideMenuLayout = slideMenuLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookingListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. It is dereferenced when attachToParent is true,
    // so it must then be non-null.
    View root = inflater.inflate(R.layout.bookinglist_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookingListBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every search, so a break leaves it pointing at the view that was not
    // found.
    missingId: {
      id = R.id.bookinglist_Layout;
      LinearLayout bookinglistLayout = ViewBindings.findChildViewById(rootView, id);
      if (bookinglistLayout == null) {
        break missingId;
      }

      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.bookinglist_rv;
      RecyclerView bookinglistRv = ViewBindings.findChildViewById(rootView, id);
      if (bookinglistRv == null) {
        break missingId;
      }

      id = R.id.header;
      // The header is found as a plain View and then wrapped by HeaderBinding.bind, so the field
      // holds that nested binding rather than the view. The slide menu is looked up only after
      // this wrapping.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      HeaderBinding headerBinding = HeaderBinding.bind(header);

      id = R.id.slideMenu_layout;
      SlideMenu slideMenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (slideMenuLayout == null) {
        break missingId;
      }

      return new BookingListBinding((RelativeLayout) rootView, bookinglistLayout, container,
          bookinglistRv, headerBinding, slideMenuLayout);
    }
    // For example, a layout lacking the list view would throw "Missing required view with ID:
    // <package>:id/bookinglist_rv".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
