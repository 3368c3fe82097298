/*
 * Binds the views of the game_layout resource to typed fields, so callers reach each widget
 * without doing their own lookups. Both inflate overloads inflate the layout and pass the root to
 * bind. bind fetches each required child by ID in a fixed order and throws on the first one that
 * is absent. The included code-entry view is wrapped in its own TextInputBinding, and the root
 * itself is reused as rootLayout, so the layout root must be a RelativeLayout.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.nbf.jalvoro.R;
import it.nbf.jalvoro.util.slidemenu.SlideMenu;

/**
 * The constructor fixes every reference once, and nothing re-queries the view tree after bind
 * returns, so a view that is later swapped out of the hierarchy is not reflected here.
 */
public final class GameLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnAvanti;

  @NonNull
  public final LinearLayout btnRileva;

  @NonNull
  public final ImageView btnRilevaImg;

  @NonNull
  public final TextView btnRilevaTxt;

  @NonNull
  public final TextView descr1;

  @NonNull
  public final TextView descr2;

  @NonNull
  public final TextView descr3;

  @NonNull
  public final TextView descrAuto;

  /**
   * Wraps the included input layout rather than a single widget, so its inner views are reached
   * through this nested binding.
   */
  @NonNull
  public final TextInputBinding etCodice;

  @NonNull
  public final LinearLayout gameLayout;

  @NonNull
  public final LinearLayout llInserimentoAuto;

  @NonNull
  public final LinearLayout llInserimentoManuale;

  /**
   * The same object as rootView, because bind casts the root instead of looking it up by ID.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextView txtErrors;

  @NonNull
  public final SlideMenu slideMenu;

  private GameLayoutBinding(@NonNull RelativeLayout rootView, @NonNull Button btnAvanti,
      @NonNull LinearLayout btnRileva, @NonNull ImageView btnRilevaImg,
      @NonNull TextView btnRilevaTxt, @NonNull TextView descr1, @NonNull TextView descr2,
      @NonNull TextView descr3, @NonNull TextView descrAuto, @NonNull TextInputBinding etCodice,
      @NonNull LinearLayout gameLayout, @NonNull LinearLayout llInserimentoAuto,
      @NonNull LinearLayout llInserimentoManuale, @NonNull RelativeLayout rootLayout,
      @NonNull TextView txtErrors, @NonNull SlideMenu slideMenu) {
    this.rootView = rootView;
    this.btnAvanti = btnAvanti;
    this.btnRileva = btnRileva;
    this.btnRilevaImg = btnRilevaImg;
    this.btnRilevaTxt = btnRilevaTxt;
    this.descr1 = descr1;
    this.descr2 = descr2;
    this.descr3 = descr3;
    this.descrAuto = descrAuto;
    this.etCodice = etCodice;
    this.gameLayout = gameLayout;
    this.llInserimentoAuto = llInserimentoAuto;
    this.llInserimentoManuale = llInserimentoManuale;
    this.rootLayout = rootLayout;
    this.txtErrors = txtErrors;
    this.slideMenu = slideMenu;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container until someone
   * adds it to one.
   */
  @NonNull
  public static GameLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater so the parent is used only to build layout parameters; the
    // optional attach happens through addView just below, before binding.
    View root = inflater.inflate(R.layout.game_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameLayoutBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up, so that when the block is left early the error
    // message names exactly the first missing view.
    int id;
    // Each failed lookup breaks out of this labeled block, skips the constructor and reaches the
    // throw below; the normal path returns from inside the block.
    missingId: {
      id = R.id.game_btnAvanti;
      Button btnAvanti = ViewBindings.findChildViewById(rootView, id);
      if (btnAvanti == null) {
        break missingId;
      }

      id = R.id.game_btnRileva;
      LinearLayout btnRileva = ViewBindings.findChildViewById(rootView, id);
      if (btnRileva == null) {
        break missingId;
      }

      id = R.id.game_btnRileva_img;
      ImageView btnRilevaImg = ViewBindings.findChildViewById(rootView, id);
      if (btnRilevaImg == null) {
        break missingId;
      }

      id = R.id.game_btnRileva_txt;
      TextView btnRilevaTxt = ViewBindings.findChildViewById(rootView, id);
      if (btnRilevaTxt == null) {
        break missingId;
      }

      id = R.id.game_descr_1;
      TextView descr1 = ViewBindings.findChildViewById(rootView, id);
      if (descr1 == null) {
        break missingId;
      }

      id = R.id.game_descr_2;
      TextView descr2 = ViewBindings.findChildViewById(rootView, id);
      if (descr2 == null) {
        break missingId;
      }

      id = R.id.game_descr_3;
      TextView descr3 = ViewBindings.findChildViewById(rootView, id);
      if (descr3 == null) {
        break missingId;
      }

      id = R.id.game_descrAuto;
      TextView descrAuto = ViewBindings.findChildViewById(rootView, id);
      if (descrAuto == null) {
        break missingId;
      }

      id = R.id.game_etCodice;
      View etCodice = ViewBindings.findChildViewById(rootView, id);
      if (etCodice == null) {
        break missingId;
      }
      // Delegates to the nested binding, which runs its own required-view checks on the included
      // subtree.
      TextInputBinding binding_etCodice = TextInputBinding.bind(etCodice);

      id = R.id.game_Layout;
      LinearLayout gameLayout = ViewBindings.findChildViewById(rootView, id);
      if (gameLayout == null) {
        break missingId;
      }

      id = R.id.game_llInserimentoAuto;
      LinearLayout llInserimentoAuto = ViewBindings.findChildViewById(rootView, id);
      if (llInserimentoAuto == null) {
        break missingId;
      }

      id = R.id.game_llInserimentoManuale;
      LinearLayout llInserimentoManuale = ViewBindings.findChildViewById(rootView, id);
      if (llInserimentoManuale == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root of any other type raises
      // ClassCastException here instead of the missing-view error.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.game_txtErrors;
      TextView txtErrors = ViewBindings.findChildViewById(rootView, id);
      if (txtErrors == null) {
        break missingId;
      }

      id = R.id.slideMenu_layout;
      SlideMenu slideMenu = ViewBindings.findChildViewById(rootView, id);
      if (slideMenu == null) {
        break missingId;
      }

      return new GameLayoutBinding((RelativeLayout) rootView, btnAvanti, btnRileva, btnRilevaImg,
          btnRilevaTxt, descr1, descr2, descr3, descrAuto, binding_etCodice, gameLayout,
          llInserimentoAuto, llInserimentoManuale, rootLayout, txtErrors, slideMenu);
    }
    // getResourceName gives the full package:type/entry form, so the message identifies the ID
    // without ambiguity.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
