/*
 * Holds the views of a data-bound card layout: a card container, an image, a social button and two
 * text views. The constructor passes the component, root and observed-field count to
 * ViewDataBinding and keeps each view in a final field.
 */
package app.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

public abstract class AbstractCardBinding extends ViewDataBinding {
  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageButton socialButton;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  /**
   * Subclasses pass views already resolved from the inflated layout, and they are stored as given
   * without checks.
   */
  protected AbstractCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialCardView cardView, ImageView image, ImageButton socialButton, TextView text1,
      TextView text2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.image = image;
    this.socialButton = socialButton;
    this.text1 = text1;
    this.text2 = text2;
  }
}
