/*
 * Binds the game-result screen layout. inflate creates the layout from its resource and passes the
 * root to bind, which resolves ten child views by ID and stores them with the root. The views
 * include a scratch image, a slide menu, result and description layouts, several text fields and a
 * proceed button. Lookups run one after another and stop at the first absent view, throwing a
 * NullPointerException that names its resource, so nothing is returned partly bound.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cooltechworks.views.ScratchImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.nbf.jalvoro.R;
import it.nbf.jalvoro.util.slidemenu.SlideMenu;

public final class EsitoGameBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as the root, exposed under a second name.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final LinearLayout descriptionLayout;

  @NonNull
  public final TextView errorsText;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView instructionsText;

  @NonNull
  public final TextView okDescriptionText;

  @NonNull
  public final Button proceedButton;

  @NonNull
  public final LinearLayout resultLayout;

  @NonNull
  public final ScratchImageView scratchImage;

  @NonNull
  public final SlideMenu slideMenu;

  private EsitoGameBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout container,
      @NonNull TextView descriptionText, @NonNull LinearLayout descriptionLayout,
      @NonNull TextView errorsText, @NonNull ImageView image, @NonNull TextView instructionsText,
      @NonNull TextView okDescriptionText, @NonNull Button proceedButton,
      @NonNull LinearLayout resultLayout, @NonNull ScratchImageView scratchImage,
      @NonNull SlideMenu slideMenu) {
    this.rootView = rootView;
    this.container = container;
    this.descriptionText = descriptionText;
    this.descriptionLayout = descriptionLayout;
    this.errorsText = errorsText;
    this.image = image;
    this.instructionsText = instructionsText;
    this.okDescriptionText = okDescriptionText;
    this.proceedButton = proceedButton;
    this.resultLayout = resultLayout;
    this.scratchImage = scratchImage;
    this.slideMenu = slideMenu;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EsitoGameBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout parameters and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EsitoGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach false so the inflater can build layout parameters for the
    // root without adding it. The explicit addView below does the attaching and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.esitogame_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EsitoGameBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the exception can name the missing view.
    int id;
    // Each failed lookup breaks here to reach the throw below, which reads id. Because id is
    // reassigned before every lookup, the message always names the view that was just missing,
    // checked in the order written.
    missingId: {
      id = R.id.esitogame_btnProsegui;
      Button proceedButton = ViewBindings.findChildViewById(rootView, id);
      if (proceedButton == null) {
        break missingId;
      }

      id = R.id.esitogame_img;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.esitogame_Layout;
      LinearLayout resultLayout = ViewBindings.findChildViewById(rootView, id);
      if (resultLayout == null) {
        break missingId;
      }

      id = R.id.esitogame_llDescrEsito;
      LinearLayout descriptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLayout == null) {
        break missingId;
      }

      // The root is reused as the container. A root that is not a RelativeLayout throws
      // ClassCastException here, after the first four lookups have succeeded.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.esitogame_scratchImage;
      // The lookup's type comes from the assignment, so a view of another class under this ID
      // fails with ClassCastException rather than returning null.
      ScratchImageView scratchImage = ViewBindings.findChildViewById(rootView, id);
      if (scratchImage == null) {
        break missingId;
      }

      id = R.id.esitogame_txtDescrEsito;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.esitogame_txtDescrEsitoOK;
      TextView okDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (okDescriptionText == null) {
        break missingId;
      }

      id = R.id.esitogame_txtErrors;
      TextView errorsText = ViewBindings.findChildViewById(rootView, id);
      if (errorsText == null) {
        break missingId;
      }

      id = R.id.esitogame_txtIstruzioni;
      TextView instructionsText = ViewBindings.findChildViewById(rootView, id);
      if (instructionsText == null) {
        break missingId;
      }

      id = R.id.slideMenu_layout;
      SlideMenu slideMenu = ViewBindings.findChildViewById(rootView, id);
      if (slideMenu == null) {
        break missingId;
      }

      return new EsitoGameBinding((RelativeLayout) rootView, container, descriptionText,
          descriptionLayout, errorsText, image, instructionsText, okDescriptionText, proceedButton,
          resultLayout, scratchImage, slideMenu);
    }
    // getResourceName turns the numeric ID into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
