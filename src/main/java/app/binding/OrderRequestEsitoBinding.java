/*
 * Binds the orderrequestesito_layout screen: under a RelativeLayout root it finds a Button, a
 * LinearLayout, three TextViews and a SlideMenu. inflate creates the layout from
 * R.layout.orderrequestesito_layout and then calls bind. bind resolves each view by id in a fixed
 * order and returns an instance only when all are found; the first absent view ends the search and
 * is named in a NullPointerException.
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

public final class OrderRequestEsitoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button orderrequestesitoBtnNuovo;

  @NonNull
  public final LinearLayout orderrequestesitoLayout;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView orderrequestesitoTxtDescrEsito;

  @NonNull
  public final TextView orderrequestesitoTxtErrors;

  @NonNull
  public final TextView orderrequestesitoTxtMessaggio;

  @NonNull
  public final SlideMenu slideMenuLayout;

  /**
   * Private; bind supplies every argument after all lookups have succeeded, passing the root as
   * both rootView and container.
   */
  private OrderRequestEsitoBinding(@NonNull RelativeLayout rootView,
      @NonNull Button orderrequestesitoBtnNuovo, @NonNull LinearLayout orderrequestesitoLayout,
      @NonNull RelativeLayout container, @NonNull TextView orderrequestesitoTxtDescrEsito,
      @NonNull TextView orderrequestesitoTxtErrors, @NonNull TextView orderrequestesitoTxtMessaggio,
      @NonNull SlideMenu slideMenuLayout) {
    this.rootView = rootView;
    this.orderrequestesitoBtnNuovo = orderrequestesitoBtnNuovo;
    this.orderrequestesitoLayout = orderrequestesitoLayout;
    this.container = container;
    this.orderrequestesitoTxtDescrEsito = orderrequestesitoTxtDescrEsito;
    this.orderrequestesitoTxtErrors = orderrequestesitoTxtErrors;
    this.orderrequestesitoTxtMessaggio = orderrequestesitoTxtMessaggio;
    this.slideMenuLayout = slideMenuLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root, the same object held in container.
    return rootView;
  }

  @NonNull
  public static OrderRequestEsitoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets default layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderRequestEsitoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflation never attaches; the addView below does, and it needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.orderrequestesito_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderRequestEsitoBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this labeled block early skips the constructor and falls through to the throw.
    missingId: {
      // Setting id before each lookup keeps the failing id available after a break.
      id = R.id.orderrequestesito_btnNuovo;
      Button orderrequestesitoBtnNuovo = ViewBindings.findChildViewById(rootView, id);
      if (orderrequestesitoBtnNuovo == null) {
        break missingId;
      }

      id = R.id.orderrequestesito_Layout;
      LinearLayout orderrequestesitoLayout = ViewBindings.findChildViewById(rootView, id);
      if (orderrequestesitoLayout == null) {
        break missingId;
      }

      // container needs no lookup because it is the root itself; a root that is not a
      // RelativeLayout throws ClassCastException here.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.orderrequestesito_txtDescrEsito;
      TextView orderrequestesitoTxtDescrEsito = ViewBindings.findChildViewById(rootView, id);
      if (orderrequestesitoTxtDescrEsito == null) {
        break missingId;
      }

      id = R.id.orderrequestesito_txtErrors;
      TextView orderrequestesitoTxtErrors = ViewBindings.findChildViewById(rootView, id);
      if (orderrequestesitoTxtErrors == null) {
        break missingId;
      }

      id = R.id.orderrequestesito_txtMessaggio;
      TextView orderrequestesitoTxtMessaggio = ViewBindings.findChildViewById(rootView, id);
      if (orderrequestesitoTxtMessaggio == null) {
        break missingId;
      }

      id = R.id.slideMenu_layout;
      // The generic lookup result is cast to SlideMenu on assignment, so a view with this id of
      // another type throws ClassCastException.
      SlideMenu slideMenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (slideMenuLayout == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null views.
      return new OrderRequestEsitoBinding((RelativeLayout) rootView, orderrequestesitoBtnNuovo,
          orderrequestesitoLayout, container, orderrequestesitoTxtDescrEsito,
          orderrequestesitoTxtErrors, orderrequestesitoTxtMessaggio, slideMenuLayout);
    }
    // Maps the failing id to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
