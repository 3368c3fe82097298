/*
 * Frame layout that always measures itself with exact dimensions, raising its height to its width
 * whenever the offered width is at least the offered height. Example: offered 400 by 300 it
 * measures 400 by 400, while 300 by 400 stays as offered.
 */
package it.nbf.jalvoro.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapLayout extends FrameLayout {
    public MapLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // A layout at least as wide as it is tall becomes square.
        if(width >= (int)(height+0.5)) {
            height = (int)(width+0.5);
        }

        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
