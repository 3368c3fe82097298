package it.nbf.jalvoro.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView inside a scrolling parent: it measures all its rows, so it never scrolls itself.
 */
public class NoScrollListView extends ListView {

  public NoScrollListView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Integer.MAX_VALUE >> 2 is used because a MeasureSpec keeps its mode in the top two bits; a
   * larger size would overwrite the mode.
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // the largest height AT_MOST allows: every row is measured and laid out
    int all = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
    super.onMeasure(widthMeasureSpec, all);
  }
}
