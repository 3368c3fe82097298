/*
 * Inflates or wraps the contactformesito_layout tree and exposes six of its descendant views, plus
 * the RelativeLayout root, as final typed fields. Both inflate overloads end in bind, which finds
 * each view by id in the order written and throws on the first one absent, so a built instance
 * never holds a null reference. The root is reachable both from getRoot and as
 * contactformesitoMainLayout.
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

public final class ContactFormEsitoLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button contactformesitoBtnNuovo;

  @NonNull
  public final LinearLayout contactformesitoLayout;

  @NonNull
  public final RelativeLayout contactformesitoMainLayout;

  @NonNull
  public final TextView contactformesitoTxtDescrEsito;

  @NonNull
  public final TextView contactformesitoTxtErrors;

  @NonNull
  public final TextView contactformesitoTxtMessaggio;

  /**
   * A view with this id whose class is not SlideMenu makes bind fail with ClassCastException, not
   * with the missing-view message.
   */
  @NonNull
  public final SlideMenu slideMenuLayout;

  private ContactFormEsitoLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull Button contactformesitoBtnNuovo, @NonNull LinearLayout contactformesitoLayout,
      @NonNull RelativeLayout contactformesitoMainLayout,
      @NonNull TextView contactformesitoTxtDescrEsito, @NonNull TextView contactformesitoTxtErrors,
      @NonNull TextView contactformesitoTxtMessaggio, @NonNull SlideMenu slideMenuLayout) {
    this.rootView = rootView;
    this.contactformesitoBtnNuovo = contactformesitoBtnNuovo;
    this.contactformesitoLayout = contactformesitoLayout;
    this.contactformesitoMainLayout = contactformesitoMainLayout;
    this.contactformesitoTxtDescrEsito = contactformesitoTxtDescrEsito;
    this.contactformesitoTxtErrors = contactformesitoTxtErrors;
    this.contactformesitoTxtMessaggio = contactformesitoTxtMessaggio;
    this.slideMenuLayout = slideMenuLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactFormEsitoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater computes no layout params for the root, so its layout_*
    // attributes stay unused until something adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactFormEsitoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is left to addView below. That call
    // throws NullPointerException if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.contactformesito_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so a missing view throws with the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static ContactFormEsitoLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error below can name it.
    int id;
    missingId: {
      id = R.id.contactformesito_btnNuovo;
      Button contactformesitoBtnNuovo = ViewBindings.findChildViewById(rootView, id);
      if (contactformesitoBtnNuovo == null) {
        break missingId;
      }

      id = R.id.contactformesito_Layout;
      LinearLayout contactformesitoLayout = ViewBindings.findChildViewById(rootView, id);
      if (contactformesitoLayout == null) {
        break missingId;
      }

      // The root is cast instead of searched for, because the id lookups only reach the root's
      // descendants.
      RelativeLayout contactformesitoMainLayout = (RelativeLayout) rootView;

      id = R.id.contactformesito_txtDescrEsito;
      TextView contactformesitoTxtDescrEsito = ViewBindings.findChildViewById(rootView, id);
      if (contactformesitoTxtDescrEsito == null) {
        break missingId;
      }

      id = R.id.contactformesito_txtErrors;
      TextView contactformesitoTxtErrors = ViewBindings.findChildViewById(rootView, id);
      if (contactformesitoTxtErrors == null) {
        break missingId;
      }

      id = R.id.contactformesito_txtMessaggio;
      TextView contactformesitoTxtMessaggio = ViewBindings.findChildViewById(rootView, id);
      if (contactformesitoTxtMessaggio == null) {
        break missingId;
      }

      id = R.id.slideMenu_layout;
      SlideMenu slideMenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (slideMenuLayout == null) {
        break missingId;
      }

      return new ContactFormEsitoLayoutBinding((RelativeLayout) rootView, contactformesitoBtnNuovo,
          contactformesitoLayout, contactformesitoMainLayout, contactformesitoTxtDescrEsito,
          contactformesitoTxtErrors, contactformesitoTxtMessaggio, slideMenuLayout);
    }
    // Only the first missing id is reported, even when several are absent. With
    // contactformesito_txtErrors gone, the text ends in <package>:id/contactformesito_txtErrors
    // and the later lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
