/*
 * Wraps an already inflated card that shows a ProgressBar and a text; there are no inflate
 * methods, so callers pass the card view to bind. bind casts the root to CardView, then finds the
 * progress bar and the text by id. It throws NullPointerException naming the first one missing.
 */
package app.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import it.nbf.jalvoro.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LoadingCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  public final CardView card;

  @NonNull
  public final ProgressBar loadingCircle;

  @NonNull
  public final TextView text;

  private LoadingCardBinding(@NonNull CardView rootView, @NonNull CardView card,
      @NonNull ProgressBar loadingCircle, @NonNull TextView text) {
    this.rootView = rootView;
    this.card = card;
    this.loadingCircle = loadingCircle;
    this.text = text;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingCardBinding bind(@NonNull View rootView) {
    // The root is the card, so card and getRoot() are the same object. A root that is not a
    // CardView fails here, before any id lookup.
    CardView card = (CardView) rootView;

    int id;
    missingId: {
      // The progress bar is looked up first, so when both views are absent the message names
      // loadingCircle.
      id = R.id.loadingCircle;
      ProgressBar loadingCircle = ViewBindings.findChildViewById(rootView, id);
      if (loadingCircle == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new LoadingCardBinding((CardView) rootView, card, loadingCircle, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
