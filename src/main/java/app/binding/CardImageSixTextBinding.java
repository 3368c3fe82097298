/*
 * Binds the card layout that has one image and six texts. It maps the inflated views into an
 * eight-slot array, hands them to the base class, and tracks pending work with a single dirty
 * flag. No variables are bound, so a rebind only clears that flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

import it.nbf.jalvoro.R;

public class CardImageSixTextBinding extends CardImageSixTextBaseBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Maps each child view id to its slot in the bindings array. Slot 0 has no entry here;
     * mapBindings fills it from the tagged view, and the constructor casts that view to
     * MaterialCardView as card.
     */
    private static final SparseIntArray viewIndexById;
    static {
        viewIndexById = new SparseIntArray();
        viewIndexById.put(R.id.image, 1);
        viewIndexById.put(R.id.text1, 2);
        viewIndexById.put(R.id.text2, 3);
        viewIndexById.put(R.id.text3, 4);
        viewIndexById.put(R.id.text4, 5);
        viewIndexById.put(R.id.text5, 6);
        viewIndexById.put(R.id.text6, 7);
    }

    /**
     * Starts with every bit set, so the binding reports pending work until the constructor's
     * invalidateAll replaces the value with 0x1.
     */
    private long mDirtyFlags = -1L;

    public CardImageSixTextBinding(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 8 must cover slots 0 to 7, because the private constructor indexes up to
        // bindings[7].
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includedLayouts, viewIndexById));
    }

    private CardImageSixTextBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (MaterialCardView) bindings[0]
                , (ImageView) bindings[1]
                , (TextView) bindings[2]
                , (TextView) bindings[3]
                , (TextView) bindings[4]
                , (TextView) bindings[5]
                , (TextView) bindings[6]
                , (TextView) bindings[7]
        );
        // Clears the tag that identified card during mapping; setRootTag then records this binding
        // on the root.
        this.card.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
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
        // There is nothing to apply, so a rebind only resets the flag, and hasPendingBindings
        // turns false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
