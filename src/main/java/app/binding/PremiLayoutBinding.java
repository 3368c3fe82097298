/*
 * Inflates or wraps the premi_layout tree: a LinearLayout root with an included header bound
 * through HeaderBinding, a RecyclerView with id rv and a SlideMenu. Both inflate overloads create
 * the tree without attaching it, attach on request, then call bind. bind finds the views in order
 * and throws naming the first id not present.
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

public final class PremiLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HeaderBinding header;

  /**
   * premiiLayout is the root itself, so it is always the same object getRoot returns.
   */
  @NonNull
  public final LinearLayout premiiLayout;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final SlideMenu slideMenuLayout;

  private PremiLayoutBinding(@NonNull LinearLayout rootView, @NonNull HeaderBinding header,
      @NonNull LinearLayout premiiLayout, @NonNull RecyclerView rv,
      @NonNull SlideMenu slideMenuLayout) {
    this.rootView = rootView;
    this.header = header;
    this.premiiLayout = premiiLayout;
    this.rv = rv;
    this.slideMenuLayout = slideMenuLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PremiLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the returned root belongs to no container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PremiLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.premi_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PremiLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error below can name it.
    int id;
    missingId: {
      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The included header is resolved first; if it is missing, rv and slideMenu_layout are never
      // looked up.
      HeaderBinding binding_header = HeaderBinding.bind(header);

      LinearLayout premiiLayout = (LinearLayout) rootView;

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.slideMenu_layout;
      SlideMenu slideMenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (slideMenuLayout == null) {
        break missingId;
      }

      return new PremiLayoutBinding((LinearLayout) rootView, binding_header, premiiLayout, rv,
          slideMenuLayout);
    }
    // Resolving the name needs rootView's Resources. A missing slideMenu_layout gives a message
    // ending in <package>:id/slideMenu_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
