/*
 * Holds final references to a card layout's MaterialCardView and to its first and second
 * TextViews. They are set once, through the protected constructor, by a subclass that has already
 * located them.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

public abstract class CardTwoTextBaseBinding extends ViewDataBinding {
  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  protected CardTwoTextBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialCardView card, TextView firstText, TextView secondText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.card = card;
    this.firstText = firstText;
    this.secondText = secondText;
  }
}
