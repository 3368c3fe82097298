/*
 * Locates the views of a layout with a RelativeLayout root and keeps typed references to them: a
 * next button, a detect button with its image and text, three description texts, a content layout,
 * a code input, an errors text and a SlideMenu. inflate creates the layout and hands its root to
 * bind. bind looks each view up by id in a fixed order and throws as soon as one is absent, so a
 * binding it returns has every field set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.nbf.jalvoro.R;
import it.nbf.jalvoro.util.slidemenu.SlideMenu;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CodeEntryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final LinearLayout detectButton;

  @NonNull
  public final ImageView detectImage;

  @NonNull
  public final TextView detectText;

  @NonNull
  public final TextView description1;

  @NonNull
  public final TextView description2;

  @NonNull
  public final TextView description3;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * This is the same object as rootView; bind takes it from the root itself instead of looking it
   * up by id.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final EditText codeInput;

  @NonNull
  public final TextView errorsText;

  @NonNull
  public final SlideMenu slideMenu;

  private CodeEntryBinding(@NonNull RelativeLayout rootView, @NonNull Button nextButton,
      @NonNull LinearLayout detectButton, @NonNull ImageView detectImage,
      @NonNull TextView detectText, @NonNull TextView description1, @NonNull TextView description2,
      @NonNull TextView description3, @NonNull LinearLayout contentLayout,
      @NonNull RelativeLayout rootLayout, @NonNull EditText codeInput,
      @NonNull TextView errorsText, @NonNull SlideMenu slideMenu) {
    this.rootView = rootView;
    this.nextButton = nextButton;
    this.detectButton = detectButton;
    this.detectImage = detectImage;
    this.detectText = detectText;
    this.description1 = description1;
    this.description2 = description2;
    this.description3 = description3;
    this.contentLayout = contentLayout;
    this.rootLayout = rootLayout;
    this.codeInput = codeInput;
    this.errorsText = errorsText;
    this.slideMenu = slideMenu;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CodeEntryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is left unattached and gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CodeEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false and adds the view by hand, so the returned binding always
    // wraps the inflated root rather than the parent. When attachToParent is true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.opepers_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CodeEntryBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id in id, and a null result breaks out of this block. That
    // leaves id naming the first missing view for the exception below. For example, if
    // opepers_descr_2 is absent, the lookups stop there and the message names that id.
    missingId: {
      id = R.id.opepers_btnAvanti;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.opepers_btnRileva;
      LinearLayout detectButton = ViewBindings.findChildViewById(rootView, id);
      if (detectButton == null) {
        break missingId;
      }

      id = R.id.opepers_btnRileva_img;
      ImageView detectImage = ViewBindings.findChildViewById(rootView, id);
      if (detectImage == null) {
        break missingId;
      }

      id = R.id.opepers_btnRileva_txt;
      TextView detectText = ViewBindings.findChildViewById(rootView, id);
      if (detectText == null) {
        break missingId;
      }

      id = R.id.opepers_descr_1;
      TextView description1 = ViewBindings.findChildViewById(rootView, id);
      if (description1 == null) {
        break missingId;
      }

      id = R.id.opepers_descr_2;
      TextView description2 = ViewBindings.findChildViewById(rootView, id);
      if (description2 == null) {
        break missingId;
      }

      id = R.id.opepers_descr_3;
      TextView description3 = ViewBindings.findChildViewById(rootView, id);
      if (description3 == null) {
        break missingId;
      }

      id = R.id.opepers_Layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // The root is cast, not searched for, so a root that is not a RelativeLayout fails here with
      // ClassCastException instead of the missing-view exception.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.opepers_txtCodice;
      EditText codeInput = ViewBindings.findChildViewById(rootView, id);
      if (codeInput == null) {
        break missingId;
      }

      id = R.id.opepers_txtErrors;
      TextView errorsText = ViewBindings.findChildViewById(rootView, id);
      if (errorsText == null) {
        break missingId;
      }

      id = R.id.slideMenu_layout;
      SlideMenu slideMenu = ViewBindings.findChildViewById(rootView, id);
      if (slideMenu == null) {
        break missingId;
      }

      return new CodeEntryBinding((RelativeLayout) rootView, nextButton, detectButton, detectImage,
          detectText, description1, description2, description3, contentLayout, rootLayout, codeInput,
          errorsText, slideMenu);
    }
    // Reached only through a break. The resource name of the id left in id goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
