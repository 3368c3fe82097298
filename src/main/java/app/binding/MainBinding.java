/*
 * Gives typed access to home_layout's views: the root LinearLayout, the included header wrapped in
 * its own HeaderBinding, the RecyclerView home_rv and the SlideMenu slideMenu_layout. inflate
 * builds the layout and calls bind, which checks the views in the order header, list, menu and
 * throws with the resource name of the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.nbf.jalvoro.R;
import it.nbf.jalvoro.util.slidemenu.SlideMenu;

/**
 * Binds home_layout (HomeActivity); the root is itself the container LinearLayout (home_Layout).
 */
public final class MainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HeaderBinding header;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SlideMenu slideMenuLayout;

  private MainBinding(@NonNull LinearLayout rootView, @NonNull HeaderBinding header,
      @NonNull LinearLayout container, @NonNull RecyclerView recyclerView,
      @NonNull SlideMenu slideMenu) {
    this.rootView = rootView;
    this.header = header;
    this.container = container;
    this.recyclerView = recyclerView;
    this.slideMenuLayout = slideMenu;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller places the root itself, for
    // example as an activity's content view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      View header;
      id = R.id.header;
      header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The header view found by the include id is bound as a whole, so a header missing any of
      // its own views makes HeaderBinding.bind throw before the list and menu are looked up.
      HeaderBinding binding_header = HeaderBinding.bind(header);

      // container is the root itself, cast to LinearLayout, so it and rootView are the same view;
      // no lookup can fail for it.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.home_rv;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.slideMenu_layout;
      SlideMenu slideMenu = ViewBindings.findChildViewById(rootView, id);
      if (slideMenu == null) {
        break missingId;
      }

      // The root is cast again here, so a root that is not a LinearLayout fails already at the
      // container cast above.
      return new MainBinding((LinearLayout) rootView, binding_header, container, recyclerView,
          slideMenu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
