/*
 * Binds an image-and-text card layout to the fields of CardImageTextBinding using data binding's
 * slot mapping: the root card takes slot 0 and seven ID'd children take slots 1 to 7. With no
 * variables, its only state is a dirty flag. invalidateAll sets the flag and executeBindings
 * clears it, so hasPendingBindings reports true until the first binding pass runs.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import it.nbf.jalvoro.R;

public class ImageTextCardBinding extends CardImageTextBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers must match the bindings indices cast in the private constructor; for
        // example, text4 in slot 5 ends up in the mTextFour field.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.image, 1);
        sViewsWithIds.put(R.id.text1, 2);
        sViewsWithIds.put(R.id.text2, 3);
        sViewsWithIds.put(R.id.text3, 4);
        sViewsWithIds.put(R.id.text4, 5);
        sViewsWithIds.put(R.id.text5, 6);
        sViewsWithIds.put(R.id.text6, 7);
    }
    /**
     * Starts with every bit set, so the binding counts as pending before the constructor's
     * invalidateAll replaces the flags with 0x1.
     */
    private long mDirtyFlags = -1L;

    public ImageTextCardBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ImageTextCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.google.android.material.card.MaterialCardView) bindings[0]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[7]
        );
        // Clearing the root's tag removes the marker left there for slot mapping. setRootTag then
        // records this binding on the root view.
        this.cardView.setTag(null);
        setRootTag(root);
        // invalidate target
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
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
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

}
