/*
 * Gives a ViewPager2 the same dots: it keeps its own pager and callback, writes the inherited
 * currentPage, and overrides pageCount so the parent's onDraw counts the ViewPager2 adapter's
 * items.
 */
package it.nbf.jalvoro.util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Row of page dots for a ViewPager2: one outlined dot per page, the current page's dot filled.
 */
public class CirclePageIndicator2 extends CirclePageIndicator {
  private ViewPager2 viewPager;

  private final ViewPager2.OnPageChangeCallback pageCallback = new ViewPager2.OnPageChangeCallback() {
    @Override
    public void onPageSelected(int position) {
      currentPage = position;
      invalidate();
    }
  };

  public CirclePageIndicator2(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setViewPager(ViewPager2 pager) {
    if (viewPager != null) {
      // Unregistering the old pager's callback stops a replaced pager from still moving the dots.
      viewPager.unregisterOnPageChangeCallback(pageCallback);
    }
    viewPager = pager;
    currentPage = pager.getCurrentItem();
    pager.registerOnPageChangeCallback(pageCallback);
    invalidate();
  }

  @Override
  protected int pageCount() {
    RecyclerView.Adapter<?> adapter = viewPager == null ? null : viewPager.getAdapter();
    // The count is 0 until a pager with an adapter is attached, and then the parent draws nothing.
    return adapter == null ? 0 : adapter.getItemCount();
  }
}
