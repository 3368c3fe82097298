/*
 * Abstract data-binding holder for a card with an image, an image button and two text views. A
 * subclass resolves these views, and the protected constructor stores them as public final fields
 * in the order card, image, socialButton, text1, text2.
 */
package app.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

public abstract class SocialCardBaseBinding extends ViewDataBinding {
  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageButton socialButton;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  /**
   * Stores the views unchanged; no lookup happens here.
   */
  protected SocialCardBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialCardView card, ImageView image, ImageButton socialButton, TextView text1,
      TextView text2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.card = card;
    this.image = image;
    this.socialButton = socialButton;
    this.text1 = text1;
    this.text2 = text2;
  }
}
