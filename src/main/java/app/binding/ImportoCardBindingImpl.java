/*
 * Concrete binding for the amount card with no bound variables. mapBindings collects the root and
 * the five ID'd views into a six-slot array, and the private constructor hands them to the
 * superclass. The rebinding cycle only clears a dirty flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

import it.nbf.jalvoro.R;

/**
 * Implements the declared abstract class ImportoCardBinding.
 */
public class ImportoCardBindingImpl extends ImportoCardBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    // view id -> index into the mapped bindings array
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot 0 is read as the root card, so the IDs start at 1. The size of 6 passed to
        // mapBindings covers slots 0 to 5.
        sViewsWithIds.put(R.id.text1, 1);
        sViewsWithIds.put(R.id.importo, 2);
        sViewsWithIds.put(R.id.text2, 3);
        sViewsWithIds.put(R.id.text3, 4);
        sViewsWithIds.put(R.id.text4, 5);
    }

    /**
     * Starts with all bits set, so hasPendingBindings reports true until executeBindings first
     * runs.
     */
    private long dirtyFlags = -1L;

    public ImportoCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        // Guards dirtyFlags, which invalidateAll and the rebinding pass may touch from different
        // threads.
        synchronized(this) {
            // Only clears the flag; no view values are set from data here.
            dirtyFlags = 0L;
            return;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Any non-zero value marks the binding as pending, and requestRebind then schedules
            // executeBindings.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    private ImportoCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Local field count 0 means there are no observable fields. Slots follow sViewsWithIds, so
        // importo takes bindings[2] and text1 takes bindings[1].
        super(bindingComponent, root, 0
                , (MaterialCardView) bindings[0]
                , (TextView) bindings[2]
                , (TextView) bindings[1]
                , (TextView) bindings[3]
                , (TextView) bindings[4]
                , (TextView) bindings[5]
        );
        // Clears the card's layout tag, then setRootTag tags the root with this binding.
        this.card.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
