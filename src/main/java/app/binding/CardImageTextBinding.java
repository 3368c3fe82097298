/*
 * Declares the typed view fields for an image-and-text card layout: one card, one image and six
 * text views. Data-binding subclasses map the inflated views and pass them to the constructor in
 * positional order.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

@SuppressWarnings("unused")
public abstract class CardImageTextBinding extends ViewDataBinding {

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textOne;

  @NonNull
  public final TextView textTwo;

  @NonNull
  public final TextView textThree;

  @NonNull
  public final TextView mTextFour;

  @NonNull
  public final TextView mTextFive;

  @NonNull
  public final TextView mTextSix;

  /**
   * The parameters are positional, so subclasses must pass the views in exactly this order. A swap
   * between two TextViews still compiles and silently binds the wrong view, and textFour to
   * textSix are stored in the m-prefixed fields.
   */
  protected CardImageTextBinding(Object bindingComponent, View root, int localFieldCount,
      MaterialCardView cardView, ImageView imageView, TextView textOne, TextView textTwo,
      TextView textThree, TextView textFour, TextView textFive, TextView textSix) {
    super(bindingComponent, root, localFieldCount);
    this.cardView = cardView;
    this.imageView = imageView;
    this.textOne = textOne;
    this.textTwo = textTwo;
    this.textThree = textThree;
    this.mTextFour = textFour;
    this.mTextFive = textFive;
    this.mTextSix = textSix;
  }
}
