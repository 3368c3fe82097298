/*
 * Binds the pdv_category screen: under a ConstraintLayout root it finds an included header, an
 * included loading card, a RecyclerView and a SlideMenu. inflate creates the layout from
 * R.layout.pdv_category and then calls bind. The two included layouts are wrapped in their own
 * binding objects, so callers reach their inner views through header and progressLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.nbf.jalvoro.R;
import it.nbf.jalvoro.util.slidemenu.SlideMenu;

public final class PdvCategoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final HeaderBinding header;

  @NonNull
  public final ConstraintLayout pdvCategoryLayout;

  @NonNull
  public final LoadingCardBinding progressLayout;

  @NonNull
  public final RecyclerView pdvCategoryRv;

  @NonNull
  public final SlideMenu slideMenuLayout;

  /**
   * Private; bind passes the root as both rootView and pdvCategoryLayout, so those two fields hold
   * the same object.
   */
  private PdvCategoryBinding(@NonNull ConstraintLayout rootView, @NonNull HeaderBinding header,
      @NonNull ConstraintLayout pdvCategoryLayout, @NonNull LoadingCardBinding progressLayout,
      @NonNull RecyclerView pdvCategoryRv, @NonNull SlideMenu slideMenuLayout) {
    this.rootView = rootView;
    this.header = header;
    this.pdvCategoryLayout = pdvCategoryLayout;
    this.progressLayout = progressLayout;
    this.pdvCategoryRv = pdvCategoryRv;
    this.slideMenuLayout = slideMenuLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdvCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is returned detached and with default layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdvCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false; if attachToParent is true, addView below attaches the root and needs
    // parent to be non-null.
    View root = inflater.inflate(R.layout.pdv_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdvCategoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup so a break leaves the failing id in place for the message.
      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The header is fetched as a plain View and then wrapped in its own HeaderBinding.
      HeaderBinding binding_header = HeaderBinding.bind(header);

      // The root itself serves as pdvCategoryLayout; it is cast without a lookup, so a root that
      // is not a ConstraintLayout throws ClassCastException.
      ConstraintLayout pdvCategoryLayout = (ConstraintLayout) rootView;

      id = R.id.progress_layout;
      View progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }
      // The progress_layout include is wrapped in a LoadingCardBinding in the same way as the
      // header.
      LoadingCardBinding binding_progressLayout = LoadingCardBinding.bind(progressLayout);

      // The list is looked up by its screen-prefixed id, matching the field name.
      id = R.id.pdv_category_rv;
      RecyclerView pdvCategoryRv = ViewBindings.findChildViewById(rootView, id);
      if (pdvCategoryRv == null) {
        break missingId;
      }

      id = R.id.slideMenu_layout;
      // The lookup result is cast to SlideMenu on assignment.
      SlideMenu slideMenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (slideMenuLayout == null) {
        break missingId;
      }

      return new PdvCategoryBinding((ConstraintLayout) rootView, binding_header, pdvCategoryLayout,
          binding_progressLayout, pdvCategoryRv, slideMenuLayout);
    }
    // Converts the failing id into its resource name for the NullPointerException text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
