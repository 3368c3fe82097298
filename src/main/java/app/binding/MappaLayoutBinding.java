/*
 * Inflates or wraps the mappa_layout tree under a LinearLayout root and exposes an included header
 * as its own HeaderBinding, a FragmentContainerView and a SlideMenu. bind resolves them in order:
 * the header subtree is found and handed to HeaderBinding.bind before the other lookups, then the
 * container and menu are found by id. The first missing id aborts with a NullPointerException
 * naming it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.nbf.jalvoro.R;
import it.nbf.jalvoro.util.slidemenu.SlideMenu;

public final class MappaLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HeaderBinding header;

  @NonNull
  public final LinearLayout mappaLayout;

  @NonNull
  public final FragmentContainerView mappaFragMap;

  @NonNull
  public final SlideMenu slideMenuLayout;

  private MappaLayoutBinding(@NonNull LinearLayout rootView, @NonNull HeaderBinding header,
      @NonNull LinearLayout mappaLayout, @NonNull FragmentContainerView mappaFragMap,
      @NonNull SlideMenu slideMenuLayout) {
    this.rootView = rootView;
    this.header = header;
    this.mappaLayout = mappaLayout;
    this.mappaFragMap = mappaFragMap;
    this.slideMenuLayout = slideMenuLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MappaLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MappaLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mappa_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MappaLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error below can name it.
    int id;
    missingId: {
      id = R.id.header;
      // The header is fetched as a plain View because its fields come from a separate binding;
      // only the included subtree's root is checked here.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      HeaderBinding binding_header = HeaderBinding.bind(header);

      // mappaLayout is the root itself, so it always matches getRoot.
      LinearLayout mappaLayout = (LinearLayout) rootView;

      id = R.id.mappa_fragMap;
      // bind only finds the container view; nothing here touches any fragment inside it.
      FragmentContainerView mappaFragMap = ViewBindings.findChildViewById(rootView, id);
      if (mappaFragMap == null) {
        break missingId;
      }

      id = R.id.slideMenu_layout;
      SlideMenu slideMenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (slideMenuLayout == null) {
        break missingId;
      }

      return new MappaLayoutBinding((LinearLayout) rootView, binding_header, mappaLayout,
          mappaFragMap, slideMenuLayout);
    }
    // If R.id.header is absent, id still equals it and the message ends in <package>:id/header.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
