/*
 * A map fragment that lays a transparent frame over the map view and runs a registered Runnable
 * whenever a touch starts or ends on it. The overlay does not swallow the event itself: after
 * notifying the listener it hands the event to normal FrameLayout dispatch, so the gesture can
 * still reach the map beneath.
 */
package it.nbf.jalvoro.view.pdv;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.SupportMapFragment;

public final class ScrollingMapFragment extends SupportMapFragment {
    /**
     * Null until setTouchListener is called; a null listener is simply skipped on each event.
     */
    private Runnable touchListener;

    public final void setTouchListener(Runnable runnable) {
        this.touchListener = runnable;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View onCreateView = super.onCreateView(layoutInflater, viewGroup, bundle);
        Context context = onCreateView.getContext();
        // Transparent overlay on top of the map that reports touch down and up
        it.nbf.jalvoro.view.pdv.ScrollingMapFragment.TouchInterceptLayout touchInterceptLayout = new it.nbf.jalvoro.view.pdv.ScrollingMapFragment.TouchInterceptLayout(context);
        // The overlay is made transparent and then added with -1, that is MATCH_PARENT, for both
        // sizes, so it covers the whole map view. The view returned by the superclass is cast to
        // ViewGroup to hold it.
        touchInterceptLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent, onCreateView.getContext().getTheme()));
        ((ViewGroup) onCreateView).addView(touchInterceptLayout, new ViewGroup.LayoutParams(-1, -1));
        return onCreateView;
    }

    public final class TouchInterceptLayout extends FrameLayout {
        public TouchInterceptLayout(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent motionEvent) {
            int action = motionEvent.getAction();
            // Action 0 is ACTION_DOWN and 1 is ACTION_UP. Moves and other actions pass through
            // without calling the listener.
            if (action == 0) {
                Runnable touchListener = ScrollingMapFragment.this.touchListener;
                if (touchListener != null) {
                    touchListener.run();
                }
            } else if (action == 1) {
                Runnable touchListener2 = ScrollingMapFragment.this.touchListener;
                if (touchListener2 != null) {
                    touchListener2.run();
                }
            }
            return super.dispatchTouchEvent(motionEvent);
        }
    }
}
