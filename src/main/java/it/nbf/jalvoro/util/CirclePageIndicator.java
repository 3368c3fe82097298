/*
 * Draws a row of dots for an attached ViewPager, filling the dot at currentPage. pageCount sets
 * how many dots there are and currentPage sets which one is filled; a page listener keeps
 * currentPage in step and redraws. A subclass overrides pageCount and writes currentPage itself to
 * drive the same drawing.
 */
package it.nbf.jalvoro.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Row of page dots for a ViewPager: one outlined dot per page, the current page's dot filled.
 */
public class CirclePageIndicator extends View {
  private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private ViewPager viewPager;
  protected int currentPage;

  /**
   * The listener is kept as a field so that the same instance can be removed when another pager is
   * attached.
   */
  private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
    @Override
    public void onPageSelected(int position) {
      currentPage = position;
      invalidate();
    }
  };

  public CirclePageIndicator(Context context, AttributeSet attrs) {
    super(context, attrs);
    strokePaint.setStyle(Paint.Style.STROKE);
    strokePaint.setColor(Color.GRAY);
    fillPaint.setStyle(Paint.Style.FILL);
    fillPaint.setColor(Color.WHITE);
  }

  public void setFillColor(int color) {
    // Both paints get the same colour, so the current dot then stands out only by being filled
    // rather than outlined.
    fillPaint.setColor(color);
    strokePaint.setColor(color);
    invalidate();
  }

  public void setViewPager(ViewPager pager) {
    // Detaching from the previous pager stops it from moving the dots after the switch.
    if (viewPager != null) {
      viewPager.removeOnPageChangeListener(pageListener);
    }
    viewPager = pager;
    // The pager must not be null. Its current item is read at once so the first draw is right
    // before any page change.
    currentPage = pager.getCurrentItem();
    pager.addOnPageChangeListener(pageListener);
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    int count = pageCount();
    // With no pager, no adapter or zero pages, nothing is drawn.
    if (count == 0) {
      return;
    }
    // dots of radius r, 3r apart, centred in the view
    float radius = (getHeight() - getPaddingTop() - getPaddingBottom()) / 4f;
    float step = radius * 3;
    float x = (getWidth() - step * (count - 1)) / 2f;
    float y = getHeight() / 2f;
    for (int i = 0; i < count; i++, x += step) {
      canvas.drawCircle(x, y, radius, i == currentPage ? fillPaint : strokePaint);
    }
  }

  /** The number of pages: one dot each. */
  protected int pageCount() {
    PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
    return adapter == null ? 0 : adapter.getCount();
  }
}
