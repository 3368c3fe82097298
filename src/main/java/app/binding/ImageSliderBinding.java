/*
 * Abstract data-binding class for the image_slider layout, exposing the page indicator, the root
 * LinearLayout and the ViewPager2. A concrete subclass fills these fields through the protected
 * constructor, and the static bind methods obtain an instance for an existing view.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import it.nbf.jalvoro.R;
import it.nbf.jalvoro.util.CirclePageIndicator2;

public abstract class ImageSliderBinding extends ViewDataBinding {
  @NonNull
  public final CirclePageIndicator2 indicator;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * _localFieldCount is passed on to ViewDataBinding unchanged; the three views are stored as
   * given.
   */
  protected ImageSliderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CirclePageIndicator2 indicator, LinearLayout rootLayout, ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.indicator = indicator;
    this.rootLayout = rootLayout;
    this.viewPager = viewPager;
  }

  @NonNull
  public static ImageSliderBinding bind(@NonNull View rootView) {
    androidx.databinding.DataBindingUtil.getDefaultComponent();
    return bind(rootView, null);
  }

  @NonNull
  public static ImageSliderBinding bind(@NonNull View rootView,
      @Nullable Object component) {
    // ViewDataBinding.bind builds the binding for R.layout.image_slider on rootView with the given
    // component; the result is cast to this abstract type.
    return (ImageSliderBinding)ViewDataBinding.bind(component, rootView, R.layout.image_slider);
  }
}
