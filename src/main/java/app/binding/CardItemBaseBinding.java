/*
 * Abstract data-binding holder for a card with an image and two text views: a subclass resolves
 * these views and passes them to the protected constructor, which stores them as public final
 * fields.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

public abstract class CardItemBaseBinding extends ViewDataBinding {
  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  /**
   * No lookup happens here; each view is stored exactly as passed in.
   */
  protected CardItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialCardView card, ImageView image, TextView text1, TextView text2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.card = card;
    this.image = image;
    this.text1 = text1;
    this.text2 = text2;
  }
}
