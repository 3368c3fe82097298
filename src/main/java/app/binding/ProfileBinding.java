/*
 * Binds the profile layout. inflate creates it, and bind resolves four buttons, a content
 * ConstraintLayout, a RecyclerView, a slide menu and an included header, returning them with the
 * root. The header is bound as a nested HeaderBinding built from the header's root view. Any
 * missing view stops binding with a NullPointerException that names its resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.nbf.jalvoro.R;
import it.nbf.jalvoro.util.slidemenu.SlideMenu;

public final class ProfileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final Button editButton;

  /**
   * Nested binding for the included header rather than a plain view.
   */
  @NonNull
  public final HeaderBinding header;

  @NonNull
  public final Button logoutButton;

  @NonNull
  public final RecyclerView profileList;

  @NonNull
  public final SlideMenu slideMenu;

  private ProfileBinding(@NonNull LinearLayout rootView, @NonNull Button cancelButton,
      @NonNull Button confirmButton, @NonNull ConstraintLayout contentLayout,
      @NonNull Button editButton, @NonNull HeaderBinding header, @NonNull Button logoutButton,
      @NonNull LinearLayout container, @NonNull RecyclerView profileList,
      @NonNull SlideMenu slideMenu) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.contentLayout = contentLayout;
    this.editButton = editButton;
    this.header = header;
    this.logoutButton = logoutButton;
    this.container = container;
    this.profileList = profileList;
    this.slideMenu = slideMenu;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only shapes the root's layout parameters here. Attaching is done below and needs
    // a non-null parent if attachToParent is true.
    View root = inflater.inflate(R.layout.profile_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the exception can name the missing view.
    int id;
    // Every break lands on the throw after the block. The ID reported is the one set just before
    // the failed lookup, in the order written here.
    missingId: {
      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.content;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.editButton;
      Button editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.header;
      // The include's root is fetched as a plain View and only then bound, so this null check
      // covers the include itself.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // HeaderBinding.bind resolves the header's own child views, and what happens when those
      // children are missing is decided there, not by this block.
      HeaderBinding headerBinding = HeaderBinding.bind(header);

      id = R.id.logoutButton;
      Button logoutButton = ViewBindings.findChildViewById(rootView, id);
      if (logoutButton == null) {
        break missingId;
      }

      // The root is reused as the container. A root that is not a LinearLayout throws
      // ClassCastException here.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.profileFormRV;
      RecyclerView profileList = ViewBindings.findChildViewById(rootView, id);
      if (profileList == null) {
        break missingId;
      }

      id = R.id.slideMenu_layout;
      SlideMenu slideMenu = ViewBindings.findChildViewById(rootView, id);
      if (slideMenu == null) {
        break missingId;
      }

      // The binding, not the raw header view, is stored, matching the type of the header field.
      return new ProfileBinding((LinearLayout) rootView, cancelButton, confirmButton, contentLayout,
          editButton, headerBinding, logoutButton, container, profileList, slideMenu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
