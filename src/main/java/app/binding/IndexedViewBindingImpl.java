/*
 * Applies an int position as the background color of a single root view. setPosition stores the
 * value and marks it dirty, and invalidateAll marks a full rebind. executeBindings takes and
 * clears the flags under the lock, then sets the background whenever either bit was set.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ViewBindingAdapter;

public class IndexedViewBindingImpl extends IndexedViewBinding {
  @Nullable private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
  @Nullable private static final SparseIntArray VIEW_IDS = null;

  // 0x1: position changed, 0x2: full rebind requested
  private long dirtyFlags = -1;

  public IndexedViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // With VIEW_IDS null, the single slot holds the root, which becomes targetView.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, INCLUDES, VIEW_IDS));
  }

  private IndexedViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (View) bindings[0]);
    this.targetView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setPosition(int Position) {
    this.position = Position;
    synchronized(this) {
        // The OR keeps any pending full-rebind bit, whereas invalidateAll overwrites the whole
        // word with 0x2.
        dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        // The flags are copied and cleared inside the lock, so a setPosition arriving during the
        // bind sets a fresh bit and is not lost.
        dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0;
    }
    int position = this.position;
    if ((dirtyFlags & 0x3L) != 0) {
        // The int is used as an ARGB color for a ColorDrawable, so a position of 0xFF00FF00 gives
        // an opaque green background.
        ViewBindingAdapter.setBackground(this.targetView, Converters.convertColorToDrawable(position));
    }
  }
}
