/*
 * Holds typed references to the views of amico_layout: three MaterialButtons, three
 * TextView/EditText pairs, an included header and a SlideMenu, all under a ConstraintLayout root.
 * inflate creates the layout from R.layout.amico_layout and hands the result to bind. bind looks
 * up each required view under the root and builds the object only when every lookup succeeds,
 * otherwise it throws, so no field of a finished instance is null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import it.nbf.jalvoro.R;
import it.nbf.jalvoro.util.slidemenu.SlideMenu;

public final class AmicoLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton amicoBtnEmail;

  @NonNull
  public final MaterialButton amicoBtnSms;

  @NonNull
  public final MaterialButton amicoBtnWhatsapp;

  @NonNull
  public final TextView amicoLblCellulare;

  @NonNull
  public final TextView amicoLblContatto;

  @NonNull
  public final TextView amicoLblEmail;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final EditText amicoTxtCellulare;

  @NonNull
  public final EditText amicoTxtContatto;

  @NonNull
  public final EditText amicoTxtEmail;

  @NonNull
  public final HeaderBinding header;

  @NonNull
  public final SlideMenu slideMenuLayout;

  /**
   * Private, so bind is the only way to build an instance; bind passes the root twice, so rootView
   * and container refer to the same ConstraintLayout.
   */
  private AmicoLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton amicoBtnEmail, @NonNull MaterialButton amicoBtnSms,
      @NonNull MaterialButton amicoBtnWhatsapp, @NonNull TextView amicoLblCellulare,
      @NonNull TextView amicoLblContatto, @NonNull TextView amicoLblEmail,
      @NonNull ConstraintLayout container, @NonNull EditText amicoTxtCellulare,
      @NonNull EditText amicoTxtContatto, @NonNull EditText amicoTxtEmail,
      @NonNull HeaderBinding header, @NonNull SlideMenu slideMenuLayout) {
    this.rootView = rootView;
    this.amicoBtnEmail = amicoBtnEmail;
    this.amicoBtnSms = amicoBtnSms;
    this.amicoBtnWhatsapp = amicoBtnWhatsapp;
    this.amicoLblCellulare = amicoLblCellulare;
    this.amicoLblContatto = amicoLblContatto;
    this.amicoLblEmail = amicoLblEmail;
    this.container = container;
    this.amicoTxtCellulare = amicoTxtCellulare;
    this.amicoTxtContatto = amicoTxtContatto;
    this.amicoTxtEmail = amicoTxtEmail;
    this.header = header;
    this.slideMenuLayout = slideMenuLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AmicoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AmicoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root's layout params are resolved against it; attachToRoot is
    // false and attaching is done by the explicit addView below, so parent must be non-null
    // whenever attachToParent is true, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.amico_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AmicoLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks out of this labeled block to the throw below; reaching the return
    // means all views were found.
    missingId: {
      // id is set before each lookup so that after a break it still holds the id that was not
      // found; the lookups run in this fixed order, so the first absent view is the one reported.
      id = R.id.amico_btnEmail;
      MaterialButton amicoBtnEmail = ViewBindings.findChildViewById(rootView, id);
      if (amicoBtnEmail == null) {
        break missingId;
      }

      id = R.id.amico_btnSms;
      MaterialButton amicoBtnSms = ViewBindings.findChildViewById(rootView, id);
      if (amicoBtnSms == null) {
        break missingId;
      }

      id = R.id.amico_btnWhatsapp;
      MaterialButton amicoBtnWhatsapp = ViewBindings.findChildViewById(rootView, id);
      if (amicoBtnWhatsapp == null) {
        break missingId;
      }

      id = R.id.amico_lblCellulare;
      TextView amicoLblCellulare = ViewBindings.findChildViewById(rootView, id);
      if (amicoLblCellulare == null) {
        break missingId;
      }

      id = R.id.amico_lblContatto;
      TextView amicoLblContatto = ViewBindings.findChildViewById(rootView, id);
      if (amicoLblContatto == null) {
        break missingId;
      }

      id = R.id.amico_lblEmail;
      TextView amicoLblEmail = ViewBindings.findChildViewById(rootView, id);
      if (amicoLblEmail == null) {
        break missingId;
      }

      // No lookup here: container is the root itself, cast directly, so a root that is not a
      // ConstraintLayout fails with ClassCastException, not with the missing-view message.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.amico_txtCellulare;
      EditText amicoTxtCellulare = ViewBindings.findChildViewById(rootView, id);
      if (amicoTxtCellulare == null) {
        break missingId;
      }

      id = R.id.amico_txtContatto;
      EditText amicoTxtContatto = ViewBindings.findChildViewById(rootView, id);
      if (amicoTxtContatto == null) {
        break missingId;
      }

      id = R.id.amico_txtEmail;
      EditText amicoTxtEmail = ViewBindings.findChildViewById(rootView, id);
      if (amicoTxtEmail == null) {
        break missingId;
      }

      id = R.id.header;
      // The header is an included layout, fetched as a plain View and then wrapped in its own
      // HeaderBinding.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      HeaderBinding binding_header = HeaderBinding.bind(header);

      id = R.id.slideMenu_layout;
      SlideMenu slideMenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (slideMenuLayout == null) {
        break missingId;
      }

      return new AmicoLayoutBinding((ConstraintLayout) rootView, amicoBtnEmail, amicoBtnSms,
          amicoBtnWhatsapp, amicoLblCellulare, amicoLblContatto, amicoLblEmail, container,
          amicoTxtCellulare, amicoTxtContatto, amicoTxtEmail, binding_header, slideMenuLayout);
    }
    // Turns the numeric id into its full resource name so the exception text names the missing
    // view rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
