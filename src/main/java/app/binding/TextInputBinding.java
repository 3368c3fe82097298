/*
 * Wraps the textinput layout, whose root is a TextInputLayout holding a TextInputEditText. inflate
 * creates the tree and bind checks it. The root is exposed twice, as getRoot and as layout, and
 * the edit text is the only child that must be found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.nbf.jalvoro.R;

public final class TextInputBinding implements ViewBinding {
  @NonNull
  private final TextInputLayout rootView;

  @NonNull
  public final TextInputLayout layout;

  @NonNull
  public final TextInputEditText text;

  private TextInputBinding(@NonNull TextInputLayout rootView, @NonNull TextInputLayout layout,
      @NonNull TextInputEditText text) {
    this.rootView = rootView;
    this.layout = layout;
    this.text = text;
  }

  @Override
  @NonNull
  public TextInputLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. It is dereferenced when attachToParent is true,
    // so it must then be non-null.
    View root = inflater.inflate(R.layout.textinput, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextInputBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup, so a root of another type fails with a ClassCastException
    // rather than the missing-view error.
    TextInputLayout layout = (TextInputLayout) rootView;

    int id;
    missingId: {
      id = R.id.text;
      TextInputEditText text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The same root object is passed twice, once as the private root and once as the public
      // layout field.
      return new TextInputBinding(layout, layout, text);
    }
    // Only R.id.text can reach here, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
