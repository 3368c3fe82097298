/*
 * Binds the premionotelist layout. inflate creates it, and bind resolves a NoScrollListView plus a
 * note label and description, error and points text views under the root. The root is returned
 * both by getRoot and as container. Binding stops at the first view that cannot be found and
 * throws a NullPointerException naming that view's resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.nbf.jalvoro.R;
import it.nbf.jalvoro.util.NoScrollListView;

public final class PremioNoteListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView errorsText;

  @NonNull
  public final NoScrollListView noteList;

  @NonNull
  public final TextView noteLabel;

  @NonNull
  public final TextView pointsText;

  private PremioNoteListBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull TextView descriptionText, @NonNull TextView errorsText,
      @NonNull NoScrollListView noteList, @NonNull TextView noteLabel, @NonNull TextView pointsText) {
    this.rootView = rootView;
    this.container = container;
    this.descriptionText = descriptionText;
    this.errorsText = errorsText;
    this.noteList = noteList;
    this.noteLabel = noteLabel;
    this.pointsText = pointsText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PremioNoteListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PremioNoteListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. Attaching happens below and requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.premionotelist_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PremioNoteListBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the exception can name the missing view.
    int id;
    // The note list is checked first, so if it is missing the exception names it even when other
    // views are missing too.
    missingId: {
      id = R.id.lst_notelist;
      NoScrollListView noteList = ViewBindings.findChildViewById(rootView, id);
      if (noteList == null) {
        break missingId;
      }

      // Alias of the root. The cast fails with ClassCastException if the inflated root is not a
      // LinearLayout.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.premionotelist_lblNote;
      TextView noteLabel = ViewBindings.findChildViewById(rootView, id);
      if (noteLabel == null) {
        break missingId;
      }

      id = R.id.premionotelist_txtDescrPremio;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.premionotelist_txtErrors;
      TextView errorsText = ViewBindings.findChildViewById(rootView, id);
      if (errorsText == null) {
        break missingId;
      }

      id = R.id.premionotelist_txtPunti;
      TextView pointsText = ViewBindings.findChildViewById(rootView, id);
      if (pointsText == null) {
        break missingId;
      }

      // rootView is cast again here for the private root field, so root and container end up as
      // the same object.
      return new PremioNoteListBinding((LinearLayout) rootView, container, descriptionText,
          errorsText, noteList, noteLabel, pointsText);
    }
    // id still holds the last lookup tried, which is the one that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
