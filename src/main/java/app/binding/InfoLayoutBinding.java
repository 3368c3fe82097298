/*
 * Binds the info_layout screen: a logo ImageView, a LinearLayout, two TextViews and a SlideMenu
 * under a RelativeLayout root. inflate creates the layout and passes it to bind; bind checks the
 * views in a fixed order and either returns a fully populated instance or throws for the first
 * view that is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.nbf.jalvoro.R;
import it.nbf.jalvoro.util.slidemenu.SlideMenu;

public final class InfoLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView infoImgLogo;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final TextView infoLblDescr;

  @NonNull
  public final TextView infoLblEmail;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final SlideMenu slideMenuLayout;

  /**
   * Reached only from bind with every view present; rootView and container are the same
   * RelativeLayout.
   */
  private InfoLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView infoImgLogo,
      @NonNull LinearLayout infoLayout, @NonNull TextView infoLblDescr,
      @NonNull TextView infoLblEmail, @NonNull RelativeLayout container,
      @NonNull SlideMenu slideMenuLayout) {
    this.rootView = rootView;
    this.infoImgLogo = infoImgLogo;
    this.infoLayout = infoLayout;
    this.infoLblDescr = infoLblDescr;
    this.infoLblEmail = infoLblEmail;
    this.container = container;
    this.slideMenuLayout = slideMenuLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned detached and without a container's layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params at this point; when attachToParent is true, addView
    // below attaches the root and needs parent to be non-null.
    View root = inflater.inflate(R.layout.info_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this block and skips the constructor.
    missingId: {
      // id is updated before each lookup so it names the failing view if the block is left early.
      id = R.id.info_imgLogo;
      ImageView infoImgLogo = ViewBindings.findChildViewById(rootView, id);
      if (infoImgLogo == null) {
        break missingId;
      }

      id = R.id.info_Layout;
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.info_lblDescr;
      TextView infoLblDescr = ViewBindings.findChildViewById(rootView, id);
      if (infoLblDescr == null) {
        break missingId;
      }

      id = R.id.info_lblEmail;
      TextView infoLblEmail = ViewBindings.findChildViewById(rootView, id);
      if (infoLblEmail == null) {
        break missingId;
      }

      // container is the root cast to RelativeLayout rather than a looked-up child; a root of
      // another type throws ClassCastException.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.slideMenu_layout;
      SlideMenu slideMenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (slideMenuLayout == null) {
        break missingId;
      }

      return new InfoLayoutBinding((RelativeLayout) rootView, infoImgLogo, infoLayout, infoLblDescr,
          infoLblEmail, container, slideMenuLayout);
    }
    // Resolves the last assigned id to its resource name so the NullPointerException message
    // identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
