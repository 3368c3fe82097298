/*
 * Declares the card and text view fields shared by data-binding classes for a single-text card
 * layout. Subclasses pass the mapped views in, and the cardView parameter is stored under the
 * field name card.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

@SuppressWarnings("unused")
public abstract class CardTextBinding extends ViewDataBinding {

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final TextView textView;

  protected CardTextBinding(Object bindingComponent, View root, int localFieldCount,
      MaterialCardView cardView, TextView textView) {
    super(bindingComponent, root, localFieldCount);
    this.card = cardView;
    this.textView = textView;
  }
}
