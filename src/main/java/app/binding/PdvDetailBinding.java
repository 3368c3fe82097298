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

/**
 * Base binding for the point-of-sale detail screen; the included layouts are exposed as nested
 * bindings.
 */
public abstract class PdvDetailBinding extends ViewDataBinding {
  @NonNull
  public final TextView addressText;

  @NonNull
  public final ImageButton callButton;

  @NonNull
  public final MaterialCardView cardInfo;

  @NonNull
  public final MaterialCardView cardMap;

  @NonNull
  public final MaterialCardView cardPhone;

  @NonNull
  public final TextView phoneText;

  @NonNull
  public final ConstraintLayout constraintRoot;

  @NonNull
  public final ImageSliderBinding mapBinding;

  @NonNull
  public final FragmentContainerView mapContainer;

  @NonNull
  public final MapLayout mapLayout;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final ImageButton editButton;

  @NonNull
  public final LinearLayout layoutAddress;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout layoutDetails;

  @NonNull
  public final LoadingCardBinding infoBinding;

  @NonNull
  public final LinearLayout layoutMore;

  @NonNull
  public final LinearLayout layoutPhone;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final SlideMenu slideMenuLayout;

  @NonNull
  public final MaterialCardView cardHours;

  @NonNull
  public final HeaderBinding headerBinding;

  @NonNull
  public final WebView webView;

  @NonNull
  public final TextView moreText;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final TextView websiteText;

  @NonNull
  public final ImageButton shareButton;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageButton moreButton;

  /**
   * Bound variable; subclasses store it through setLoaded and use it in their bindings.
   */
  protected boolean mLoaded;

  /**
   * Parameter order differs from the field declaration order; callers must pass views in this
   * order.
   */
  protected PdvDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView addressText, MaterialCardView cardInfo, MaterialCardView cardMap,
      MaterialCardView cardPhone, LinearLayout layoutAddress, TextView phoneText,
      ImageButton callButton, TextView subtitleText, HeaderBinding headerBinding,
      LinearLayout layoutDetails, TextView descriptionText, ImageButton editButton,
      LinearLayout layoutMore, MaterialCardView cardHours, FragmentContainerView mapContainer,
      MapLayout mapLayout, TextView titleText, WebView webView, ConstraintLayout constraintRoot,
      ImageSliderBinding mapBinding, LoadingCardBinding infoBinding, TextView moreText,
      NestedScrollView scrollView, SlideMenu slideMenuLayout, LinearLayout layoutPhone,
      TextView footerText, ImageButton shareButton, TextView websiteText,
      ImageButton backButton, ImageButton moreButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addressText = addressText;
    this.cardInfo = cardInfo;
    this.cardMap = cardMap;
    this.cardPhone = cardPhone;
    this.layoutAddress = layoutAddress;
    this.phoneText = phoneText;
    this.callButton = callButton;
    this.subtitleText = subtitleText;
    this.headerBinding = headerBinding;
    this.layoutDetails = layoutDetails;
    this.descriptionText = descriptionText;
    this.editButton = editButton;
    this.layoutMore = layoutMore;
    this.cardHours = cardHours;
    this.mapContainer = mapContainer;
    this.mapLayout = mapLayout;
    this.titleText = titleText;
    this.webView = webView;
    this.constraintRoot = constraintRoot;
    this.mapBinding = mapBinding;
    this.infoBinding = infoBinding;
    this.moreText = moreText;
    this.scrollView = scrollView;
    this.slideMenuLayout = slideMenuLayout;
    this.layoutPhone = layoutPhone;
    this.footerText = footerText;
    this.shareButton = shareButton;
    this.websiteText = websiteText;
    this.backButton = backButton;
    this.moreButton = moreButton;
  }

  /**
   * Implemented by the generated subclass, which records the value and schedules a rebind.
   */
  public abstract void setLoaded(boolean loaded);

  @NonNull
  public static PdvDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // The returned component is discarded; the call has no effect on which component is used
    // below.
    DataBindingUtil.getDefaultComponent();
    // A null component makes the inflation use the default binding component.
    return inflate(inflater, null);
  }

  @NonNull
  public static PdvDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated with no parent and not attached, so the caller must add the root view itself.
    return ViewDataBinding.<PdvDetailBinding>inflateInternal(inflater, it.nbf.jalvoro.R.layout.pdv_detail, null, false, component);
  }
}
