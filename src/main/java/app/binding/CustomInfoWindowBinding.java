/*
 * Wraps the info-window layout as a view binding. inflate builds the layout and hands its root to
 * bind, which looks up the marker ID text, the snippet text and the title button and returns them
 * with the root. If a required view is missing, binding ends with a NullPointerException naming
 * its resource ID, so callers get either a full binding or none.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.nbf.jalvoro.R;

public final class CustomInfoWindowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView markerId;

  @NonNull
  public final TextView snippetText;

  @NonNull
  public final Button titleButton;

  private CustomInfoWindowBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull TextView markerId, @NonNull TextView snippetText, @NonNull Button titleButton) {
    this.rootView = rootView;
    this.container = container;
    this.markerId = markerId;
    this.snippetText = snippetText;
    this.titleButton = titleButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomInfoWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomInfoWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the root gets fitting layout parameters, and attaching is done
    // by hand below. When attachToParent is true, parent must not be null or addView throws.
    View root = inflater.inflate(R.layout.custom_info_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomInfoWindowBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the exception can name the missing view.
    int id;
    // Any break out of this block lands on the throw after it, with id set to the last lookup
    // tried. For example, if both snippet and title are missing, the message names snippet because
    // it is checked earlier.
    missingId: {
      id = R.id.marker_id;
      TextView markerId = ViewBindings.findChildViewById(rootView, id);
      if (markerId == null) {
        break missingId;
      }

      // The root itself doubles as the container, so rootView must be a LinearLayout or this cast
      // fails with ClassCastException.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.snippet;
      TextView snippetText = ViewBindings.findChildViewById(rootView, id);
      if (snippetText == null) {
        break missingId;
      }

      id = R.id.title;
      Button titleButton = ViewBindings.findChildViewById(rootView, id);
      if (titleButton == null) {
        break missingId;
      }

      return new CustomInfoWindowBinding((LinearLayout) rootView, container, markerId, snippetText,
          titleButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
