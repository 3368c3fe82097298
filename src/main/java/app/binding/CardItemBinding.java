/*
 * Declares the typed views of a data-bound card item: the card, a LinearLayout content area, an
 * image and one text view, passed positionally by a subclass.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

public abstract class CardItemBinding extends ViewDataBinding {
  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView text1;

  /**
   * The argument order must match the subclass's casts; CardItemBindingImpl fills these from slots
   * 0 to 3.
   */
  protected CardItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialCardView card, LinearLayout content, ImageView image, TextView text1) {
    super(_bindingComponent, _root, _localFieldCount);
    this.card = card;
    this.content = content;
    this.image = image;
    this.text1 = text1;
  }
}
