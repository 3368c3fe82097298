/*
 * Declares the view fields of the event detail screen as a data binding: text views, cards, a map
 * container and layout, a scroll view, a slide menu, and nested bindings for an included header,
 * image slider, loading card and three indexed views. The static inflate methods inflate the
 * event_detail layout through ViewDataBinding.inflateInternal, which yields a concrete subclass
 * that fills these fields through the protected constructor. An expanded flag is the only layout
 * variable declared here, and its setter is left abstract.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import it.nbf.jalvoro.R;
import it.nbf.jalvoro.util.MapLayout;
import it.nbf.jalvoro.util.slidemenu.SlideMenu;

public abstract class EventDetailBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final MaterialCardView actionsCard;

  @NonNull
  public final LinearLayout actionsLayout;

  @NonNull
  public final MaterialCardView cardOne;

  @NonNull
  public final MaterialCardView cardThree;

  @NonNull
  public final MaterialCardView cardTwo;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView detailsText;

  @NonNull
  public final LinearLayout detailsLayout;

  @NonNull
  public final TextView footerText;

  /**
   * Included layouts are exposed as their own bindings, so their views are reached through these
   * objects rather than as direct fields.
   */
  @NonNull
  public final HeaderBinding headerInclude;

  @NonNull
  public final ImageSliderBinding listInclude;

  @NonNull
  public final MapLayout mapLayout;

  @NonNull
  public final FragmentContainerView mapFragment;

  @NonNull
  public final TextView labelOne;

  @NonNull
  public final TextView labelTwo;

  @NonNull
  public final LoadingCardBinding loadingCard;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final SlideMenu slideMenu;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final IndexedViewBinding includedOne;

  @NonNull
  public final IndexedViewBinding includedTwo;

  @NonNull
  public final IndexedViewBinding includedThree;

  @NonNull
  public final TextView valueOne;

  @NonNull
  public final TextView valueTwo;

  @NonNull
  public final TextView valueThree;

  @NonNull
  public final TextView valueFour;

  /**
   * Backing value for the expanded variable. Only subclasses and this package can touch it, and
   * setExpanded decides how it is updated.
   */
  protected boolean expanded;

  /**
   * Arguments arrive in a different order from the field declarations. A subclass must pass each
   * view in this positional order; several share a type, so a swap would compile but mix up the
   * fields.
   */
  protected EventDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout actionsLayout, MaterialCardView cardOne, MaterialCardView cardTwo,
      MaterialCardView cardThree, TextView titleText, TextView subtitleText, TextView dateText,
      IndexedViewBinding includedOne, IndexedViewBinding includedTwo,
      IndexedViewBinding includedThree, HeaderBinding headerInclude, LinearLayout detailsLayout,
      TextView detailsText, LinearLayout container, MaterialCardView actionsCard,
      FragmentContainerView mapFragment, MapLayout mapLayout, ConstraintLayout constraintLayout,
      ImageSliderBinding listInclude, MaterialButton actionButton, TextView labelOne,
      TextView labelTwo, LoadingCardBinding loadingCard, NestedScrollView scrollView,
      TextView footerText, SlideMenu slideMenu, TextView valueOne, TextView valueTwo,
      TextView valueThree, TextView valueFour) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.actionsCard = actionsCard;
    this.actionsLayout = actionsLayout;
    this.cardOne = cardOne;
    this.cardThree = cardThree;
    this.cardTwo = cardTwo;
    this.constraintLayout = constraintLayout;
    this.container = container;
    this.dateText = dateText;
    this.detailsText = detailsText;
    this.detailsLayout = detailsLayout;
    this.footerText = footerText;
    this.headerInclude = headerInclude;
    this.listInclude = listInclude;
    this.mapLayout = mapLayout;
    this.mapFragment = mapFragment;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.loadingCard = loadingCard;
    this.scrollView = scrollView;
    this.slideMenu = slideMenu;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.includedOne = includedOne;
    this.includedTwo = includedTwo;
    this.includedThree = includedThree;
    this.valueOne = valueOne;
    this.valueTwo = valueTwo;
    this.valueThree = valueThree;
    this.valueFour = valueFour;
  }

  /**
   * Sets the layout's expanded variable, and the concrete binding supplies the body.
   */
  public abstract void setExpanded(boolean expanded);

  @NonNull
  public static EventDetailBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  @NonNull
  public static EventDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // inflateInternal reads the layout, finds the binding class mapped to it and returns that
    // instance cast to this type.
    return ViewDataBinding.<EventDetailBinding>inflateInternal(inflater, R.layout.event_detail, null, false, component);
  }
}
