package app.pelrevex;

import android.view.ViewGroup;

/**
 * Row of a read-only item without a title (view type 1): it shows nothing and takes no input, as
 * an invisible row does.
 */
public class MapBuilder extends InvisibleHolder {

    /**
     * Adds nothing to InvisibleHolder, so view type 1 rows behave exactly like invisible ones.
     */
    public MapBuilder(ViewGroup parent) {
        super(parent);
    }
}
