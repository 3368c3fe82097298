/*
 * Binds the two-text card layout. mapBindings fills a three-slot array from the ids below, the
 * views go to the base class, and a single dirty flag records whether a rebind is pending. There
 * are no variables or observable fields, so setVariable and onFieldChange always return false and
 * executeBindings only clears the flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

import it.nbf.jalvoro.R;

public class CardTwoTextBinding extends CardTwoTextBaseBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIndexById;
    static {
        viewIndexById = new SparseIntArray();
        // text1 and text2 fill slots 1 and 2, so the view with id text1 becomes firstText and
        // text2 becomes secondText. Slot 0 has no id entry and is cast to MaterialCardView as
        // card.
        viewIndexById.put(R.id.text1, 1);
        viewIndexById.put(R.id.text2, 2);
    }

    private long mDirtyFlags = -1L;

    public CardTwoTextBinding(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 3 must match the array the private constructor indexes, which is slots 0 to 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, viewIndexById));
    }

    private CardTwoTextBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (MaterialCardView) bindings[0]
                , (TextView) bindings[1]
                , (TextView) bindings[2]
        );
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
    public boolean setVariable(int variableId, Object variable) {
        // Returning false tells the caller that the variable id was not handled; every id is
        // rejected.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count passed up is 0, so nothing is observed, and every change report is
        // answered with false.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
