/*
 * Declares the typed views of the pdv_detail layout together with a loaded flag. Static inflate
 * methods build the concrete binding through the data binding runtime. Three members are nested
 * bindings of included layouts; the rest are views of many kinds, among them a WebView, a
 * FragmentContainerView, a MapLayout and a SlideMenu. All view fields are final and set once by
 * the constructor; only mLoaded changes later, through the abstract setLoaded.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.card.MaterialCardView;

import it.nbf.jalvoro.util.MapLayout;
import it.nbf.jalvoro.util.slidemenu.SlideMenu;

public abstract class PdvDetailBinding extends ViewDataBinding {
  @NonNull
  public final TextView address;

  @NonNull
  public final ImageButton facebook;

  @NonNull
  public final MaterialCardView cardContactList;

  @NonNull
  public final MaterialCardView cardFullDesc;

  @NonNull
  public final MaterialCardView cardInfoList;

  @NonNull
  public final TextView email;

  @NonNull
  public final ConstraintLayout constraintRoot;

  /**
   * A nested binding, so the views inside it are reached through this object rather than directly.
   */
  @NonNull
  public final ImageSliderBinding pdvdettaglioSlider;

  @NonNull
  public final FragmentContainerView mapFragmentContainer;

  @NonNull
  public final MapLayout mapLayout;

  @NonNull
  public final TextView fullDesc;

  @NonNull
  public final TextView insegna;

  @NonNull
  public final ImageButton instagram;

  @NonNull
  public final LinearLayout contactList;

  @NonNull
  public final TextView orarioBtn;

  @NonNull
  public final LinearLayout infoList;

  /**
   * Also a nested binding object rather than a single view.
   */
  @NonNull
  public final LoadingCardBinding infoBinding;

  @NonNull
  public final LinearLayout mainContent;

  @NonNull
  public final LinearLayout socialList;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final SlideMenu slideMenuLayout;

  @NonNull
  public final MaterialCardView mapCard;

  /**
   * A nested HeaderBinding of an included layout, like the two above.
   */
  @NonNull
  public final HeaderBinding header;

  @NonNull
  public final WebView orarioText;

  @NonNull
  public final TextView ragSoc;

  @NonNull
  public final TextView tel;

  @NonNull
  public final TextView web;

  @NonNull
  public final ImageButton twitter;

  @NonNull
  public final ImageButton whatsapp;

  @NonNull
  public final ImageButton youtube;

  /**
   * Protected so that a subclass's setLoaded can store the value; this class never writes it.
   */
  protected boolean mLoaded;

  /**
   * The arguments arrive in an order that differs from the field declarations, and many share a
   * type. Swapping two TextView or ImageButton arguments still compiles but binds the wrong views,
   * so callers must follow this parameter list, not the field list.
   */
  protected PdvDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView address, MaterialCardView cardContactList, MaterialCardView cardFullDesc,
      MaterialCardView cardInfoList, LinearLayout contactList, TextView email,
      ImageButton facebook, TextView fullDesc, HeaderBinding header,
      LinearLayout infoList, TextView insegna, ImageButton instagram,
      LinearLayout mainContent, MaterialCardView mapCard, FragmentContainerView mapFragmentContainer,
      MapLayout mapLayout, TextView orarioBtn, WebView orarioText, ConstraintLayout constraintRoot,
      ImageSliderBinding pdvdettaglioSlider, LoadingCardBinding infoBinding, TextView ragSoc,
      NestedScrollView scrollView, SlideMenu slideMenuLayout, LinearLayout socialList,
      TextView tel, ImageButton twitter, TextView web,
      ImageButton whatsapp, ImageButton youtube) {
    super(_bindingComponent, _root, _localFieldCount);
    this.address = address;
    this.cardContactList = cardContactList;
    this.cardFullDesc = cardFullDesc;
    this.cardInfoList = cardInfoList;
    this.contactList = contactList;
    this.email = email;
    this.facebook = facebook;
    this.fullDesc = fullDesc;
    this.header = header;
    this.infoList = infoList;
    this.insegna = insegna;
    this.instagram = instagram;
    this.mainContent = mainContent;
    this.mapCard = mapCard;
    this.mapFragmentContainer = mapFragmentContainer;
    this.mapLayout = mapLayout;
    this.orarioBtn = orarioBtn;
    this.orarioText = orarioText;
    this.constraintRoot = constraintRoot;
    this.pdvdettaglioSlider = pdvdettaglioSlider;
    this.infoBinding = infoBinding;
    this.ragSoc = ragSoc;
    this.scrollView = scrollView;
    this.slideMenuLayout = slideMenuLayout;
    this.socialList = socialList;
    this.tel = tel;
    this.twitter = twitter;
    this.web = web;
    this.whatsapp = whatsapp;
    this.youtube = youtube;
  }

  /**
   * Subclasses implement this to record the flag and schedule whatever rebind depends on it.
   */
  public abstract void setLoaded(boolean loaded);

  @NonNull
  public static PdvDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // The inflation uses the default binding component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passing a component explicitly replaces the default one that the one-argument overload looks
   * up.
   */
  @NonNull
  public static PdvDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // inflateInternal inflates with no parent and no attachment, then returns the binding the
    // runtime creates for this layout, cast to PdvDetailBinding. The component may be null.
    return ViewDataBinding.<PdvDetailBinding>inflateInternal(inflater, it.nbf.jalvoro.R.layout.pdv_detail, null, false, component);
  }
}
