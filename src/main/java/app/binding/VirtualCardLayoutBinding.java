/*
 * Inflates or wraps the virtual_card_layout tree, whose RelativeLayout root holds an EasyFlipView,
 * three numbered groups of four views, two ImageViews with matching LinearLayouts, an included
 * header and a SlideMenu. bind resolves 25 ids under the root in a fixed order. The card_back,
 * card_front and header subtrees go to CardRetroLayoutBinding.bind, CardFrontBinding.bind and
 * HeaderBinding.bind, so those nested bindings are built before the lookups that follow them. The
 * first id that cannot be found, here or inside CardRetroLayoutBinding, ends binding with a
 * NullPointerException naming it; otherwise every field is non-null.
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
import it.nbf.jalvoro.util.EasyFlipView;
import it.nbf.jalvoro.util.slidemenu.SlideMenu;

/**
 * Holds 26 public final references, three of them nested bindings, plus the root; all are set once
 * by the private constructor and never changed.
 */
public final class VirtualCardLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Binding of the card_back subtree; its own fields, such as switchCodeType, are reached through
   * it rather than from this class.
   */
  @NonNull
  public final CardRetroLayoutBinding cardBack;

  /**
   * Built by CardFrontBinding.bind from the card_front subtree; its contents are defined by that
   * class.
   */
  @NonNull
  public final CardFrontBinding cardFront;

  @NonNull
  public final LinearLayout carddetailBottomLayout;

  /**
   * carddetailBtnAvanti and carddetailLayoutBtnAvanti are found separately, and likewise the
   * Indietro pair; bind does not require one to contain the other.
   */
  @NonNull
  public final ImageView carddetailBtnAvanti;

  @NonNull
  public final ImageView carddetailBtnIndietro;

  /**
   * Found anywhere under the root, separately from card_back and card_front; bind does not check
   * how these views are nested.
   */
  @NonNull
  public final EasyFlipView carddetailEasyFlipView;

  /**
   * Saldo views come in three parallel sets indexed 1 to 3. Each set has an ImageView and three
   * TextViews (lblDescrSaldo, lblSaldo, txtSaldo) sharing the same number.
   */
  @NonNull
  public final ImageView carddetailImgSaldo1;

  @NonNull
  public final ImageView carddetailImgSaldo2;

  @NonNull
  public final ImageView carddetailImgSaldo3;

  @NonNull
  public final LinearLayout carddetailLayout;

  @NonNull
  public final LinearLayout carddetailLayoutBtnAvanti;

  @NonNull
  public final LinearLayout carddetailLayoutBtnIndietro;

  @NonNull
  public final TextView carddetailLblDescrSaldo1;

  @NonNull
  public final TextView carddetailLblDescrSaldo2;

  @NonNull
  public final TextView carddetailLblDescrSaldo3;

  @NonNull
  public final TextView carddetailLblSaldo1;

  @NonNull
  public final TextView carddetailLblSaldo2;

  @NonNull
  public final TextView carddetailLblSaldo3;

  @NonNull
  public final LinearLayout carddetailLlcard;

  @NonNull
  public final LinearLayout carddetailLlsaldi;

  /**
   * The root itself, so this and getRoot always return the same RelativeLayout.
   */
  @NonNull
  public final RelativeLayout carddetailMainLayout;

  @NonNull
  public final TextView carddetailTxtSaldo1;

  @NonNull
  public final TextView carddetailTxtSaldo2;

  @NonNull
  public final TextView carddetailTxtSaldo3;

  @NonNull
  public final HeaderBinding header;

  @NonNull
  public final SlideMenu slideMenuLayout;

  /**
   * Arguments are positional and many neighbours share a type, such as the three TextViews in a
   * row for each saldo kind. Swapping two of them still compiles and silently wires the wrong
   * view.
   */
  private VirtualCardLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull CardRetroLayoutBinding cardBack, @NonNull CardFrontBinding cardFront,
      @NonNull LinearLayout carddetailBottomLayout, @NonNull ImageView carddetailBtnAvanti,
      @NonNull ImageView carddetailBtnIndietro, @NonNull EasyFlipView carddetailEasyFlipView,
      @NonNull ImageView carddetailImgSaldo1, @NonNull ImageView carddetailImgSaldo2,
      @NonNull ImageView carddetailImgSaldo3, @NonNull LinearLayout carddetailLayout,
      @NonNull LinearLayout carddetailLayoutBtnAvanti,
      @NonNull LinearLayout carddetailLayoutBtnIndietro,
      @NonNull TextView carddetailLblDescrSaldo1, @NonNull TextView carddetailLblDescrSaldo2,
      @NonNull TextView carddetailLblDescrSaldo3, @NonNull TextView carddetailLblSaldo1,
      @NonNull TextView carddetailLblSaldo2, @NonNull TextView carddetailLblSaldo3,
      @NonNull LinearLayout carddetailLlcard, @NonNull LinearLayout carddetailLlsaldi,
      @NonNull RelativeLayout carddetailMainLayout, @NonNull TextView carddetailTxtSaldo1,
      @NonNull TextView carddetailTxtSaldo2, @NonNull TextView carddetailTxtSaldo3,
      @NonNull HeaderBinding header, @NonNull SlideMenu slideMenuLayout) {
    this.rootView = rootView;
    this.cardBack = cardBack;
    this.cardFront = cardFront;
    this.carddetailBottomLayout = carddetailBottomLayout;
    this.carddetailBtnAvanti = carddetailBtnAvanti;
    this.carddetailBtnIndietro = carddetailBtnIndietro;
    this.carddetailEasyFlipView = carddetailEasyFlipView;
    this.carddetailImgSaldo1 = carddetailImgSaldo1;
    this.carddetailImgSaldo2 = carddetailImgSaldo2;
    this.carddetailImgSaldo3 = carddetailImgSaldo3;
    this.carddetailLayout = carddetailLayout;
    this.carddetailLayoutBtnAvanti = carddetailLayoutBtnAvanti;
    this.carddetailLayoutBtnIndietro = carddetailLayoutBtnIndietro;
    this.carddetailLblDescrSaldo1 = carddetailLblDescrSaldo1;
    this.carddetailLblDescrSaldo2 = carddetailLblDescrSaldo2;
    this.carddetailLblDescrSaldo3 = carddetailLblDescrSaldo3;
    this.carddetailLblSaldo1 = carddetailLblSaldo1;
    this.carddetailLblSaldo2 = carddetailLblSaldo2;
    this.carddetailLblSaldo3 = carddetailLblSaldo3;
    this.carddetailLlcard = carddetailLlcard;
    this.carddetailLlsaldi = carddetailLlsaldi;
    this.carddetailMainLayout = carddetailMainLayout;
    this.carddetailTxtSaldo1 = carddetailTxtSaldo1;
    this.carddetailTxtSaldo2 = carddetailTxtSaldo2;
    this.carddetailTxtSaldo3 = carddetailTxtSaldo3;
    this.header = header;
    this.slideMenuLayout = slideMenuLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VirtualCardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VirtualCardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so parent supplies layout params only. addView below then
    // attaches when asked and needs a non-null parent for that.
    View root = inflater.inflate(R.layout.virtual_card_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a layout missing one of the 25 ids throws with the root
    // already in parent.
    return bind(root);
  }

  /**
   * Performs the lookups in the order written. That order decides which id is named when several
   * are absent, and when the nested bindings are built.
   */
  @NonNull
  public static VirtualCardLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error below can name it.
    int id;
    missingId: {
      id = R.id.card_back;
      View cardBack = ViewBindings.findChildViewById(rootView, id);
      if (cardBack == null) {
        break missingId;
      }
      // CardRetroLayoutBinding.bind casts cardBack to RelativeLayout and needs
      // cardretro_imgCardRetro, cardretro_layout and switch_code_type inside it. Its own
      // NullPointerException, naming the inner id, leaves this method uncaught before card_front
      // is checked.
      CardRetroLayoutBinding binding_cardBack = CardRetroLayoutBinding.bind(cardBack);

      id = R.id.card_front;
      View cardFront = ViewBindings.findChildViewById(rootView, id);
      if (cardFront == null) {
        break missingId;
      }
      // Anything CardFrontBinding.bind throws passes straight through here, before any carddetail
      // id is checked.
      CardFrontBinding binding_cardFront = CardFrontBinding.bind(cardFront);

      id = R.id.carddetail_bottomLayout;
      LinearLayout carddetailBottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (carddetailBottomLayout == null) {
        break missingId;
      }

      id = R.id.carddetail_btnAvanti;
      ImageView carddetailBtnAvanti = ViewBindings.findChildViewById(rootView, id);
      if (carddetailBtnAvanti == null) {
        break missingId;
      }

      id = R.id.carddetail_btnIndietro;
      ImageView carddetailBtnIndietro = ViewBindings.findChildViewById(rootView, id);
      if (carddetailBtnIndietro == null) {
        break missingId;
      }

      id = R.id.carddetail_easyFlipView;
      EasyFlipView carddetailEasyFlipView = ViewBindings.findChildViewById(rootView, id);
      if (carddetailEasyFlipView == null) {
        break missingId;
      }

      // The three imgSaldo lookups run 1, 2, 3 in turn. With only imgSaldo2 missing, imgSaldo1 is
      // found and the message names carddetail_imgSaldo2.
      id = R.id.carddetail_imgSaldo1;
      ImageView carddetailImgSaldo1 = ViewBindings.findChildViewById(rootView, id);
      if (carddetailImgSaldo1 == null) {
        break missingId;
      }

      id = R.id.carddetail_imgSaldo2;
      ImageView carddetailImgSaldo2 = ViewBindings.findChildViewById(rootView, id);
      if (carddetailImgSaldo2 == null) {
        break missingId;
      }

      id = R.id.carddetail_imgSaldo3;
      ImageView carddetailImgSaldo3 = ViewBindings.findChildViewById(rootView, id);
      if (carddetailImgSaldo3 == null) {
        break missingId;
      }

      id = R.id.carddetail_Layout;
      LinearLayout carddetailLayout = ViewBindings.findChildViewById(rootView, id);
      if (carddetailLayout == null) {
        break missingId;
      }

      id = R.id.carddetail_layoutBtnAvanti;
      LinearLayout carddetailLayoutBtnAvanti = ViewBindings.findChildViewById(rootView, id);
      if (carddetailLayoutBtnAvanti == null) {
        break missingId;
      }

      id = R.id.carddetail_layoutBtnIndietro;
      LinearLayout carddetailLayoutBtnIndietro = ViewBindings.findChildViewById(rootView, id);
      if (carddetailLayoutBtnIndietro == null) {
        break missingId;
      }

      id = R.id.carddetail_lblDescrSaldo1;
      TextView carddetailLblDescrSaldo1 = ViewBindings.findChildViewById(rootView, id);
      if (carddetailLblDescrSaldo1 == null) {
        break missingId;
      }

      id = R.id.carddetail_lblDescrSaldo2;
      TextView carddetailLblDescrSaldo2 = ViewBindings.findChildViewById(rootView, id);
      if (carddetailLblDescrSaldo2 == null) {
        break missingId;
      }

      id = R.id.carddetail_lblDescrSaldo3;
      TextView carddetailLblDescrSaldo3 = ViewBindings.findChildViewById(rootView, id);
      if (carddetailLblDescrSaldo3 == null) {
        break missingId;
      }

      id = R.id.carddetail_lblSaldo1;
      TextView carddetailLblSaldo1 = ViewBindings.findChildViewById(rootView, id);
      if (carddetailLblSaldo1 == null) {
        break missingId;
      }

      id = R.id.carddetail_lblSaldo2;
      TextView carddetailLblSaldo2 = ViewBindings.findChildViewById(rootView, id);
      if (carddetailLblSaldo2 == null) {
        break missingId;
      }

      id = R.id.carddetail_lblSaldo3;
      TextView carddetailLblSaldo3 = ViewBindings.findChildViewById(rootView, id);
      if (carddetailLblSaldo3 == null) {
        break missingId;
      }

      id = R.id.carddetail_llcard;
      LinearLayout carddetailLlcard = ViewBindings.findChildViewById(rootView, id);
      if (carddetailLlcard == null) {
        break missingId;
      }

      id = R.id.carddetail_llsaldi;
      LinearLayout carddetailLlsaldi = ViewBindings.findChildViewById(rootView, id);
      if (carddetailLlsaldi == null) {
        break missingId;
      }

      // The cast comes after carddetail_llsaldi is found. With a root of another class,
      // ClassCastException appears only once the first 20 lookups have succeeded.
      RelativeLayout carddetailMainLayout = (RelativeLayout) rootView;

      id = R.id.carddetail_txtSaldo1;
      TextView carddetailTxtSaldo1 = ViewBindings.findChildViewById(rootView, id);
      if (carddetailTxtSaldo1 == null) {
        break missingId;
      }

      id = R.id.carddetail_txtSaldo2;
      TextView carddetailTxtSaldo2 = ViewBindings.findChildViewById(rootView, id);
      if (carddetailTxtSaldo2 == null) {
        break missingId;
      }

      id = R.id.carddetail_txtSaldo3;
      TextView carddetailTxtSaldo3 = ViewBindings.findChildViewById(rootView, id);
      if (carddetailTxtSaldo3 == null) {
        break missingId;
      }

      // header is looked up late, so the included header's own checks run only after all
      // carddetail views are found.
      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      HeaderBinding binding_header = HeaderBinding.bind(header);

      // slideMenu_layout is checked last; if it is absent, all 24 earlier lookups have already
      // succeeded.
      id = R.id.slideMenu_layout;
      SlideMenu slideMenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (slideMenuLayout == null) {
        break missingId;
      }

      // Each lookup result is passed once, in the constructor's order. binding_cardBack,
      // binding_cardFront and binding_header go in as nested bindings, not views.
      return new VirtualCardLayoutBinding((RelativeLayout) rootView, binding_cardBack,
          binding_cardFront, carddetailBottomLayout, carddetailBtnAvanti, carddetailBtnIndietro,
          carddetailEasyFlipView, carddetailImgSaldo1, carddetailImgSaldo2, carddetailImgSaldo3,
          carddetailLayout, carddetailLayoutBtnAvanti, carddetailLayoutBtnIndietro,
          carddetailLblDescrSaldo1, carddetailLblDescrSaldo2, carddetailLblDescrSaldo3,
          carddetailLblSaldo1, carddetailLblSaldo2, carddetailLblSaldo3, carddetailLlcard,
          carddetailLlsaldi, carddetailMainLayout, carddetailTxtSaldo1, carddetailTxtSaldo2,
          carddetailTxtSaldo3, binding_header, slideMenuLayout);
    }
    // id holds the last id tried. Ids missing inside card_back are named by CardRetroLayoutBinding
    // instead, e.g. <package>:id/switch_code_type rather than card_back.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
