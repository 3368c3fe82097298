/*
 * Wraps a view tree whose root is a RelativeLayout and keeps typed references to three required
 * children plus the root. The static bind method finds each child by id in a fixed order and then
 * builds the instance. The first id it cannot find ends the search and becomes a
 * NullPointerException naming that id. The root is stored twice, as rootView for getRoot and as
 * retroLayout.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.nbf.jalvoro.R;

public final class CardRetroLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView cardretroImgCardRetro;

  @NonNull
  public final RelativeLayout cardretroLayout;

  @NonNull
  public final RelativeLayout retroLayout;

  @NonNull
  public final ImageView switchCodeType;

  private CardRetroLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView cardretroImgCardRetro, @NonNull RelativeLayout cardretroLayout,
      @NonNull RelativeLayout retroLayout, @NonNull ImageView switchCodeType) {
    this.rootView = rootView;
    this.cardretroImgCardRetro = cardretroImgCardRetro;
    this.cardretroLayout = cardretroLayout;
    this.retroLayout = retroLayout;
    this.switchCodeType = switchCodeType;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardRetroLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error below can name it.
    int id;
    missingId: {
      id = R.id.cardretro_imgCardRetro;
      ImageView cardretroImgCardRetro = ViewBindings.findChildViewById(rootView, id);
      if (cardretroImgCardRetro == null) {
        break missingId;
      }

      id = R.id.cardretro_layout;
      RelativeLayout cardretroLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardretroLayout == null) {
        break missingId;
      }

      // retroLayout is the root itself, cast rather than looked up, so it and getRoot always
      // return the same object. A root of another type fails here with ClassCastException.
      RelativeLayout retroLayout = (RelativeLayout) rootView;

      id = R.id.switch_code_type;
      ImageView switchCodeType = ViewBindings.findChildViewById(rootView, id);
      if (switchCodeType == null) {
        break missingId;
      }

      return new CardRetroLayoutBinding((RelativeLayout) rootView, cardretroImgCardRetro,
          cardretroLayout, retroLayout, switchCodeType);
    }
    // id still holds the lookup that failed. With cardretro_layout absent, the message ends in its
    // qualified name, like <package>:id/cardretro_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
