/*
 * Inflates or wraps the contactform_layout tree and holds its RelativeLayout root together with a
 * Button, a LinearLayout, a RecyclerView and a SlideMenu found beneath it. Each inflate path hands
 * the new root to bind, which looks the views up by id one after another. It either returns a
 * complete instance or throws naming the first id not found. contactformMainLayout is the root
 * again, the same object getRoot returns.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.nbf.jalvoro.R;
import it.nbf.jalvoro.util.slidemenu.SlideMenu;

public final class ContactFormLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button contactformBtnConferma;

  @NonNull
  public final LinearLayout contactformLayout;

  @NonNull
  public final RelativeLayout contactformMainLayout;

  @NonNull
  public final RecyclerView contactformRvForm;

  @NonNull
  public final SlideMenu slideMenuLayout;

  private ContactFormLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull Button contactformBtnConferma, @NonNull LinearLayout contactformLayout,
      @NonNull RelativeLayout contactformMainLayout, @NonNull RecyclerView contactformRvForm,
      @NonNull SlideMenu slideMenuLayout) {
    this.rootView = rootView;
    this.contactformBtnConferma = contactformBtnConferma;
    this.contactformLayout = contactformLayout;
    this.contactformMainLayout = contactformMainLayout;
    this.contactformRvForm = contactformRvForm;
    this.slideMenuLayout = slideMenuLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactFormLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes are not turned into layout params, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactFormLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater. When it is true, addView below attaches the
    // root and requires parent to be non-null.
    View root = inflater.inflate(R.layout.contactform_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactFormLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error below can name it.
    int id;
    missingId: {
      id = R.id.contactform_btnConferma;
      Button contactformBtnConferma = ViewBindings.findChildViewById(rootView, id);
      if (contactformBtnConferma == null) {
        break missingId;
      }

      id = R.id.contactform_Layout;
      LinearLayout contactformLayout = ViewBindings.findChildViewById(rootView, id);
      if (contactformLayout == null) {
        break missingId;
      }

      // Cast, not looked up: the lookup helper searches below the root, so the root's own id would
      // never be found.
      RelativeLayout contactformMainLayout = (RelativeLayout) rootView;

      id = R.id.contactform_rvForm;
      RecyclerView contactformRvForm = ViewBindings.findChildViewById(rootView, id);
      if (contactformRvForm == null) {
        break missingId;
      }

      // slideMenu_layout is also looked up by other bindings; each search stays within the tree
      // passed to bind.
      id = R.id.slideMenu_layout;
      SlideMenu slideMenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (slideMenuLayout == null) {
        break missingId;
      }

      return new ContactFormLayoutBinding((RelativeLayout) rootView, contactformBtnConferma,
          contactformLayout, contactformMainLayout, contactformRvForm, slideMenuLayout);
    }
    // Reached only via break. A missing contactform_rvForm, for example, yields a message ending
    // in <package>:id/contactform_rvForm.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
