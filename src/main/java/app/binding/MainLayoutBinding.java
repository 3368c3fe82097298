/*
 * Inflates or wraps the main_layout tree, whose root must be a LinearLayout, and keeps a reference
 * to one ImageView found under it by id. bind either returns the pair or throws a
 * NullPointerException naming the missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.nbf.jalvoro.R;

public final class MainLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView mainImgLogo;

  private MainLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView mainImgLogo) {
    this.rootView = rootView;
    this.mainImgLogo = mainImgLogo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root's layout_* attributes without effect until it is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.main_layout, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error below can name it.
    int id;
    missingId: {
      id = R.id.main_imgLogo;
      ImageView mainImgLogo = ViewBindings.findChildViewById(rootView, id);
      if (mainImgLogo == null) {
        break missingId;
      }

      // The root is only cast here, after the image lookup. A root that is not a LinearLayout,
      // with the image present, fails with ClassCastException.
      return new MainLayoutBinding((LinearLayout) rootView, mainImgLogo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
