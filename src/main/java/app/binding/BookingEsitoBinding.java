/*
 * Binds the bookingesito_layout screen: a RelativeLayout root holding a Button, a LinearLayout,
 * three TextViews and a SlideMenu. inflate creates the layout from R.layout.bookingesito_layout
 * and passes it to bind. bind resolves each view by id under the root, stops at the first one not
 * found, and throws a NullPointerException naming it; otherwise it returns an instance whose
 * fields are all non-null.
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

public final class BookingEsitoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button bookingesitoBtnNuovo;

  @NonNull
  public final LinearLayout bookingesitoLayout;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView bookingesitoTxtDescrEsito;

  @NonNull
  public final TextView bookingesitoTxtErrors;

  @NonNull
  public final TextView bookingesitoTxtMessaggio;

  @NonNull
  public final SlideMenu slideMenuLayout;

  /**
   * Only bind calls this, after every lookup has succeeded; container receives the same object as
   * rootView.
   */
  private BookingEsitoBinding(@NonNull RelativeLayout rootView,
      @NonNull Button bookingesitoBtnNuovo, @NonNull LinearLayout bookingesitoLayout,
      @NonNull RelativeLayout container, @NonNull TextView bookingesitoTxtDescrEsito,
      @NonNull TextView bookingesitoTxtErrors, @NonNull TextView bookingesitoTxtMessaggio,
      @NonNull SlideMenu slideMenuLayout) {
    this.rootView = rootView;
    this.bookingesitoBtnNuovo = bookingesitoBtnNuovo;
    this.bookingesitoLayout = bookingesitoLayout;
    this.container = container;
    this.bookingesitoTxtDescrEsito = bookingesitoTxtDescrEsito;
    this.bookingesitoTxtErrors = bookingesitoTxtErrors;
    this.bookingesitoTxtMessaggio = bookingesitoTxtMessaggio;
    this.slideMenuLayout = slideMenuLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookingEsitoBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: no parent, so the root is neither attached nor given a container's
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookingEsitoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; attaching happens through addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.bookingesito_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookingEsitoBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup leaves this labeled block early, skipping the constructor and falling
    // through to the throw.
    missingId: {
      // Assigning id first means that after a break it identifies exactly the lookup that failed.
      id = R.id.bookingesito_btnNuovo;
      Button bookingesitoBtnNuovo = ViewBindings.findChildViewById(rootView, id);
      if (bookingesitoBtnNuovo == null) {
        break missingId;
      }

      id = R.id.bookingesito_Layout;
      LinearLayout bookingesitoLayout = ViewBindings.findChildViewById(rootView, id);
      if (bookingesitoLayout == null) {
        break missingId;
      }

      // The root is reused as container without a lookup; a root that is not a RelativeLayout
      // fails here with ClassCastException.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.bookingesito_txtDescrEsito;
      TextView bookingesitoTxtDescrEsito = ViewBindings.findChildViewById(rootView, id);
      if (bookingesitoTxtDescrEsito == null) {
        break missingId;
      }

      id = R.id.bookingesito_txtErrors;
      TextView bookingesitoTxtErrors = ViewBindings.findChildViewById(rootView, id);
      if (bookingesitoTxtErrors == null) {
        break missingId;
      }

      id = R.id.bookingesito_txtMessaggio;
      TextView bookingesitoTxtMessaggio = ViewBindings.findChildViewById(rootView, id);
      if (bookingesitoTxtMessaggio == null) {
        break missingId;
      }

      id = R.id.slideMenu_layout;
      // findChildViewById is generic, so the found view is cast to SlideMenu on assignment; a view
      // with this id but another type throws ClassCastException.
      SlideMenu slideMenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (slideMenuLayout == null) {
        break missingId;
      }

      return new BookingEsitoBinding((RelativeLayout) rootView, bookingesitoBtnNuovo,
          bookingesitoLayout, container, bookingesitoTxtDescrEsito, bookingesitoTxtErrors,
          bookingesitoTxtMessaggio, slideMenuLayout);
    }
    // Converts the last assigned id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
