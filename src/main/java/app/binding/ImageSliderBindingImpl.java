/*
 * Concrete binding for image_slider: it collects the layout's views into a three-slot array and
 * hands them to the abstract parent. The layout binds no variables, so executeBindings only clears
 * the dirty flags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import it.nbf.jalvoro.R;
import it.nbf.jalvoro.util.CirclePageIndicator2;

public class ImageSliderBindingImpl extends ImageSliderBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // viewPager and indicator go to slots 1 and 2 of the bindings array; slot 0 holds the root,
    // which the constructor reads as rootLayout.
    sViewsWithIds.put(R.id.viewPager, 1);
    sViewsWithIds.put(R.id.indicator, 2);
  }

  /**
   * All bits are set until the constructor calls invalidateAll, which narrows the flags to the
   * single bit 0x1.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public ImageSliderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private ImageSliderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Local field count 0: no observable fields are tracked, so nothing outside invalidateAll
    // marks this binding dirty.
    super(bindingComponent, root, 0
        , (CirclePageIndicator2) bindings[2]
        , (LinearLayout) bindings[0]
        , (ViewPager2) bindings[1]
        );
    // Clears the tag on rootLayout, then setRootTag records this binding on the root view.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // The dirty flags are read and written only while holding this object's lock.
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    // Schedules executeBindings instead of running it now.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // Nothing to bind, so a pending rebind just resets the flags, and hasPendingBindings then
        // returns false.
        mDirtyFlags = 0x0L;
    }
  }
}
