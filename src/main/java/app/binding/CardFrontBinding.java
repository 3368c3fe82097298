/*
 * Wraps an inflated card-front view in a holder with typed references to its root RelativeLayout
 * and its front image. bind looks the image up by ID and throws a NullPointerException naming the
 * resource if it is absent. The root itself serves as both root and container.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.nbf.jalvoro.R;

@SuppressWarnings("unused")
public final class CardFrontBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ImageView frontImage;

  @Nullable
  public final RelativeLayout container;

  private CardFrontBinding(@NonNull RelativeLayout root, @NonNull ImageView frontImage,
      @Nullable RelativeLayout container) {
    this.root = root;
    this.frontImage = frontImage;
    this.container = container;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static CardFrontBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block is left early on a missing view, with id still set to the last ID tried,
    // so the error below can name that resource.
    missingId: {
      id = R.id.cardfronte_imgCardFronte;
      ImageView frontImage = ViewBindings.findChildViewById(rootView, id);
      if (frontImage == null) {
        break missingId;
      }

      RelativeLayout container = (RelativeLayout) rootView;

      return new CardFrontBinding((RelativeLayout) rootView, frontImage, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
