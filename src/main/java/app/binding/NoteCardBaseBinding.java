/*
 * Abstract data-binding holder for a card with an image, a text view named imageNote and four
 * numbered text views. A subclass resolves these views and passes them, together with the binding
 * component, the root and the observable field count, to the protected constructor, which stores
 * them unchanged.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

public abstract class NoteCardBaseBinding extends ViewDataBinding {
  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView imageNote;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  @NonNull
  public final TextView text4;

  /**
   * No lookup happens here; the views arrive already resolved.
   */
  protected NoteCardBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialCardView card, ImageView image, TextView imageNote, TextView text1, TextView text2,
      TextView text3, TextView text4) {
    super(_bindingComponent, _root, _localFieldCount);
    this.card = card;
    this.image = image;
    this.imageNote = imageNote;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.text4 = text4;
  }
}
