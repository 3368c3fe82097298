/*
 * Holds direct references to the views of a card layout: one MaterialCardView, one ImageView and
 * six TextViews. They are exposed as final public fields, so callers can read them without looking
 * anything up. A subclass supplies the views through the protected constructor after it has mapped
 * them from the inflated layout.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

public abstract class CardImageSixTextBaseBinding extends ViewDataBinding {
  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  @NonNull
  public final TextView text4;

  @NonNull
  public final TextView text5;

  @NonNull
  public final TextView text6;

  protected CardImageSixTextBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialCardView card, ImageView image, TextView text1, TextView text2, TextView text3,
      TextView text4, TextView text5, TextView text6) {
    // The binding component, root and local field count go to ViewDataBinding unchanged, and each
    // view argument is then stored exactly as given.
    super(_bindingComponent, _root, _localFieldCount);
    this.card = card;
    this.image = image;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.text4 = text4;
    this.text5 = text5;
    this.text6 = text6;
  }
}
