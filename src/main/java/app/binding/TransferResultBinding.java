/*
 * Holds the views of the transferesito_layout resource as typed fields, including three TextViews
 * and a button. The inflate overloads create the tree and pass it to bind. bind runs six id
 * lookups in a fixed order and throws on the first view missing. The root must be a RelativeLayout
 * and is exposed both as getRoot and as container. Every field is final and set once in the
 * private constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.nbf.jalvoro.R;
import it.nbf.jalvoro.util.slidemenu.SlideMenu;

public final class TransferResultBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SlideMenu slideMenuLayout;

  @NonNull
  public final Button transferesitoBtnNuovo;

  @NonNull
  public final LinearLayout transferesitoLayout;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView transferesitoTxtDescrEsito;

  @NonNull
  public final TextView transferesitoTxtErrors;

  @NonNull
  public final TextView transferesitoTxtMessaggio;

  private TransferResultBinding(@NonNull RelativeLayout rootView,
      @NonNull SlideMenu slideMenuLayout, @NonNull Button transferesitoBtnNuovo,
      @NonNull LinearLayout transferesitoLayout, @NonNull RelativeLayout container,
      @NonNull TextView transferesitoTxtDescrEsito, @NonNull TextView transferesitoTxtErrors,
      @NonNull TextView transferesitoTxtMessaggio) {
    this.rootView = rootView;
    this.slideMenuLayout = slideMenuLayout;
    this.transferesitoBtnNuovo = transferesitoBtnNuovo;
    this.transferesitoLayout = transferesitoLayout;
    this.container = container;
    this.transferesitoTxtDescrEsito = transferesitoTxtDescrEsito;
    this.transferesitoTxtErrors = transferesitoTxtErrors;
    this.transferesitoTxtMessaggio = transferesitoTxtMessaggio;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransferResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransferResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. It is dereferenced when attachToParent is true,
    // so it must then be non-null.
    View root = inflater.inflate(R.layout.transferesito_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransferResultBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each search, so a break leaves it naming the first missing view for
    // the error below.
    missingId: {
      id = R.id.slideMenu_layout;
      SlideMenu slideMenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (slideMenuLayout == null) {
        break missingId;
      }

      id = R.id.transferesito_btnNuovo;
      Button transferesitoBtnNuovo = ViewBindings.findChildViewById(rootView, id);
      if (transferesitoBtnNuovo == null) {
        break missingId;
      }

      id = R.id.transferesito_Layout;
      LinearLayout transferesitoLayout = ViewBindings.findChildViewById(rootView, id);
      if (transferesitoLayout == null) {
        break missingId;
      }

      // The root is reused as container. A root that is not a RelativeLayout fails here with a
      // ClassCastException, but only after the first three lookups succeed.
      RelativeLayout container = (RelativeLayout) rootView;

      // The three TextView lookups that follow share a type, so their ids decide which view lands
      // in which field.
      id = R.id.transferesito_txtDescrEsito;
      TextView transferesitoTxtDescrEsito = ViewBindings.findChildViewById(rootView, id);
      if (transferesitoTxtDescrEsito == null) {
        break missingId;
      }

      id = R.id.transferesito_txtErrors;
      TextView transferesitoTxtErrors = ViewBindings.findChildViewById(rootView, id);
      if (transferesitoTxtErrors == null) {
        break missingId;
      }

      id = R.id.transferesito_txtMessaggio;
      TextView transferesitoTxtMessaggio = ViewBindings.findChildViewById(rootView, id);
      if (transferesitoTxtMessaggio == null) {
        break missingId;
      }

      // The three TextView arguments have the same type, so their order must match the
      // constructor's parameters exactly; a swap still compiles but binds the wrong text views.
      return new TransferResultBinding((RelativeLayout) rootView, slideMenuLayout,
          transferesitoBtnNuovo, transferesitoLayout, container, transferesitoTxtDescrEsito,
          transferesitoTxtErrors, transferesitoTxtMessaggio);
    }
    // For example, a layout lacking the message view would throw "Missing required view with ID:
    // <package>:id/transferesito_txtMessaggio".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
