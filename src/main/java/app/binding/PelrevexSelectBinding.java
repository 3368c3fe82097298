/*
 * Binds a LinearLayout-rooted view that holds two ImageViews, two inner LinearLayouts and two
 * TextViews. bind is the only factory, so the caller inflates the layout or finds the view first.
 * bind resolves each child by id in a fixed order and throws, naming the first absent view, if any
 * lookup fails.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.nbf.jalvoro.R;

public final class PelrevexSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView pelrevexSelectArrow;

  @NonNull
  public final LinearLayout pelrevexSelectLlButton;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final LinearLayout pelrevexSelectPaddedlayout;

  @NonNull
  public final TextView pelrevexSelectTxt;

  @NonNull
  public final TextView pelrevexSelectTxtButton;

  /**
   * Private; bind supplies every argument, passing the root as both rootView and container.
   */
  private PelrevexSelectBinding(@NonNull LinearLayout rootView, @NonNull ImageView image,
      @NonNull ImageView pelrevexSelectArrow, @NonNull LinearLayout pelrevexSelectLlButton,
      @NonNull LinearLayout container, @NonNull LinearLayout pelrevexSelectPaddedlayout,
      @NonNull TextView pelrevexSelectTxt, @NonNull TextView pelrevexSelectTxtButton) {
    this.rootView = rootView;
    this.image = image;
    this.pelrevexSelectArrow = pelrevexSelectArrow;
    this.pelrevexSelectLlButton = pelrevexSelectLlButton;
    this.container = container;
    this.pelrevexSelectPaddedlayout = pelrevexSelectPaddedlayout;
    this.pelrevexSelectTxt = pelrevexSelectTxt;
    this.pelrevexSelectTxtButton = pelrevexSelectTxtButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The same object as container.
    return rootView;
  }

  @NonNull
  public static PelrevexSelectBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this block and reaches the throw below.
    missingId: {
      // The first view is looked up under the plain id R.id.image, without the pelrevex_select
      // prefix the other ids carry.
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // id is updated before each lookup so the throw reports the one that failed.
      id = R.id.pelrevex_select_arrow;
      ImageView pelrevexSelectArrow = ViewBindings.findChildViewById(rootView, id);
      if (pelrevexSelectArrow == null) {
        break missingId;
      }

      id = R.id.pelrevex_select_ll_button;
      LinearLayout pelrevexSelectLlButton = ViewBindings.findChildViewById(rootView, id);
      if (pelrevexSelectLlButton == null) {
        break missingId;
      }

      // container is the root cast to LinearLayout, not a child lookup; a root of another type
      // throws ClassCastException.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.pelrevex_select_paddedlayout;
      LinearLayout pelrevexSelectPaddedlayout = ViewBindings.findChildViewById(rootView, id);
      if (pelrevexSelectPaddedlayout == null) {
        break missingId;
      }

      id = R.id.pelrevex_select_txt;
      TextView pelrevexSelectTxt = ViewBindings.findChildViewById(rootView, id);
      if (pelrevexSelectTxt == null) {
        break missingId;
      }

      id = R.id.pelrevex_select_txt_button;
      TextView pelrevexSelectTxtButton = ViewBindings.findChildViewById(rootView, id);
      if (pelrevexSelectTxtButton == null) {
        break missingId;
      }

      // Reached only after all six child lookups returned non-null views.
      return new PelrevexSelectBinding((LinearLayout) rootView, image, pelrevexSelectArrow,
          pelrevexSelectLlButton, container, pelrevexSelectPaddedlayout, pelrevexSelectTxt,
          pelrevexSelectTxtButton);
    }
    // Maps the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
