/*
 * Binds a layout whose root is a single TextView, which is passed to LabelBinding as label. There
 * are no ids to look up and no bound variables, so the binding only tracks one dirty flag:
 * invalidateAll sets it and requests a rebind, and executeBindings clears it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public class SingleTextBinding2 extends LabelBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Null because the root is the only view mapped; mapBindings gets one slot, index 0, and fills
     * it from the root.
     */
    private static final SparseIntArray viewIndexById = null;

    private long mDirtyFlags = -1L;

    public SingleTextBinding2(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, includedLayouts, viewIndexById));
    }

    private SingleTextBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[0]);
        // Clears the mapping tag from label, which is also the root, before setRootTag records
        // this binding on the root.
        this.label.setTag(null);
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
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
