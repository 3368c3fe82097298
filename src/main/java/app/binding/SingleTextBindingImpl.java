/*
 * Builds a SingleTextBinding from a view tree whose root is the text view itself. With no
 * variables, its binding cycle only sets and clears the dirtyFlags word under the object lock.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class SingleTextBindingImpl extends SingleTextBinding {
  @Nullable private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
  @Nullable private static final SparseIntArray VIEW_IDS = null;

  private long dirtyFlags = -1;

  public SingleTextBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // VIEW_IDS is null, so the one-slot array holds just the root, which is cast to TextView
    // below.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, INCLUDES, VIEW_IDS));
  }

  private SingleTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (TextView) bindings[0]);
    // The tag is cleared after mapping. invalidateAll runs last so the first rebind is scheduled
    // once the field is set.
    this.text.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Starts true because of the initial -1, and stays true until executeBindings zeroes the
        // word.
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // nothing is bound; only the pending flags are cleared
    synchronized(this) {
        this.dirtyFlags = 0;
    }
  }
}
