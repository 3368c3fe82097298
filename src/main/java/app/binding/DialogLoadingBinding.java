/*
 * Gives typed references to the loading dialog layout's views: the root FrameLayout, which also
 * serves as the content field, and the LinearLayout with id container. inflate builds the layout
 * and passes the root to bind, which finds the container or throws with its resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.nbf.jalvoro.R;

/**
 * View binding for the loading dialog's content (layout dialog_loading).
 */
public final class DialogLoadingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final FrameLayout content;

  private DialogLoadingBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout container,
      @NonNull FrameLayout content) {
    this.rootView = rootView;
    this.container = container;
    this.content = content;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching so that its own root is returned; it is added to
    // the parent only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoadingBinding bind(@NonNull View rootView) {
    int id = R.id.container;
    LinearLayout container = ViewBindings.findChildViewById(rootView, id);
    if (container == null) {
      // getResourceName yields the id's full package, type and name, so the error names the view
      // the layout lacks.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root is the content frame itself.
    FrameLayout content = (FrameLayout) rootView;
    // The same frame is passed as both rootView and content, so the two fields refer to one view.
    return new DialogLoadingBinding(content, container, content);
  }
}
