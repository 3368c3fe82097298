/*
 * Binds a LinearLayout root holding a header include, a RecyclerView and a SlideMenu. The header
 * is found by id and wrapped with HeaderBinding.bind, so the header field exposes that layout's
 * own views. bind then checks the remaining two ids and throws NullPointerException naming the
 * first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import it.nbf.jalvoro.R;
import it.nbf.jalvoro.util.slidemenu.SlideMenu;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EventListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HeaderBinding header;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SlideMenu slideMenu;

  private EventListBinding(@NonNull LinearLayout rootView, @NonNull HeaderBinding header,
      @NonNull LinearLayout rootLayout, @NonNull RecyclerView recyclerView,
      @NonNull SlideMenu slideMenu) {
    this.rootView = rootView;
    this.header = header;
    this.rootLayout = rootLayout;
    this.recyclerView = recyclerView;
    this.slideMenu = slideMenu;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is attached by hand, so the returned binding wraps the inflated root. parent must
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.eventilist_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventListBinding bind(@NonNull View rootView) {
    int id;
    // Unlike the other lookups, a missing header does not break. Control falls out of the if and
    // leaves the block with id still set to header, so the exception names the header.
    missingId: {
      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header != null) {
        // HeaderBinding.bind resolves the header's inner views before the RecyclerView is looked
        // up.
        HeaderBinding binding_header = HeaderBinding.bind(header);
        // rootLayout is the root cast to LinearLayout, the same object that getRoot() returns.
        LinearLayout rootLayout = (LinearLayout) rootView;
        id = R.id.rv;
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
        if (recyclerView == null) {
          break missingId;
        }

        id = R.id.slideMenu_layout;
        SlideMenu slideMenu = ViewBindings.findChildViewById(rootView, id);
        if (slideMenu == null) {
          break missingId;
        }

        return new EventListBinding((LinearLayout) rootView, binding_header, rootLayout,
            recyclerView, slideMenu);
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
