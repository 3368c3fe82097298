/*
 * Holds the views of the transferform_layout resource as typed fields. The inflate overloads
 * create the tree and pass it to bind. bind resolves the slide menu, the confirm button, the
 * LinearLayout and the RecyclerView by id in that order and throws on the first one absent. The
 * root RelativeLayout doubles as container, and all fields are set once by the private
 * constructor.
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

public final class TransferFormBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SlideMenu slideMenuLayout;

  @NonNull
  public final Button transferformBtnConferma;

  @NonNull
  public final LinearLayout transferformLayout;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final RecyclerView transferformRvForm;

  private TransferFormBinding(@NonNull RelativeLayout rootView,
      @NonNull SlideMenu slideMenuLayout, @NonNull Button transferformBtnConferma,
      @NonNull LinearLayout transferformLayout, @NonNull RelativeLayout container,
      @NonNull RecyclerView transferformRvForm) {
    this.rootView = rootView;
    this.slideMenuLayout = slideMenuLayout;
    this.transferformBtnConferma = transferformBtnConferma;
    this.transferformLayout = transferformLayout;
    this.container = container;
    this.transferformRvForm = transferformRvForm;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransferFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransferFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. It is dereferenced when attachToParent is true,
    // so it must then be non-null.
    View root = inflater.inflate(R.layout.transferform_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransferFormBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup records its id first, so breaking out of the block leaves id naming the view
    // that was not found.
    missingId: {
      id = R.id.slideMenu_layout;
      SlideMenu slideMenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (slideMenuLayout == null) {
        break missingId;
      }

      id = R.id.transferform_btnConferma;
      Button transferformBtnConferma = ViewBindings.findChildViewById(rootView, id);
      if (transferformBtnConferma == null) {
        break missingId;
      }

      id = R.id.transferform_Layout;
      LinearLayout transferformLayout = ViewBindings.findChildViewById(rootView, id);
      if (transferformLayout == null) {
        break missingId;
      }

      // The root is reused as container. A root of another type fails here with a
      // ClassCastException, but only after the three checks above pass.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.transferform_rvForm;
      RecyclerView transferformRvForm = ViewBindings.findChildViewById(rootView, id);
      if (transferformRvForm == null) {
        break missingId;
      }

      // The constructor takes the root twice, first as the private root and again as container, so
      // both refer to one view.
      return new TransferFormBinding((RelativeLayout) rootView, slideMenuLayout,
          transferformBtnConferma, transferformLayout, container, transferformRvForm);
    }
    // For example, a layout without the RecyclerView would throw "Missing required view with ID:
    // <package>:id/transferform_rvForm".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
