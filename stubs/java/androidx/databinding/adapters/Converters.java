// Stand-in for androidx.databinding:databinding-adapters' Converters (not served here): the
// colour-int to Drawable conversion that IndexedViewBindingImpl calls.
package androidx.databinding.adapters;

import android.graphics.drawable.ColorDrawable;

public class Converters {
    public static ColorDrawable convertColorToDrawable(int color) {
        return new ColorDrawable(color);
    }
}
