// Stand-in for androidx.databinding:databinding-adapters' ViewBindingAdapter (not served here):
// the binding adapter for android:background that IndexedViewBindingImpl calls.
package androidx.databinding.adapters;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ViewBindingAdapter {
    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }
}
