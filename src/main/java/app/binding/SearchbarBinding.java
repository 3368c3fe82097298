/*
 * Data binding class for the search bar layout, with no variables; it exposes the root
 * TextInputLayout and its TextInputEditText. The constructor maps the root's views into two slots
 * and marks the binding dirty, and executeBindings only clears that mark, since there are no
 * values to push.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import it.nbf.jalvoro.R;

/**
 * Binding for the searchbar layout, with no variables: the input layout root and its text field.
 */
public class SearchbarBinding extends ViewDataBinding {
  @Nullable private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
  @Nullable private static final SparseIntArray VIEW_IDS = new SparseIntArray();

  static {
    // Slot 0 is the root input layout; slot 1 its text field.
    VIEW_IDS.put(R.id.text, 1);
  }

  @NonNull
  public final TextInputLayout inputLayout;

  @NonNull
  public final TextInputEditText text;

  /**
   * Starts at -1, every bit set, so the binding reports pending work until the constructor's
   * invalidateAll narrows this to one bit.
   */
  private long dirtyFlags = -1;

  public SearchbarBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings fills an array of 2 slots from the root's views, matching ids through VIEW_IDS,
    // before the private constructor reads them by slot.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, INCLUDES, VIEW_IDS));
  }

  private SearchbarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.inputLayout = (TextInputLayout) bindings[0];
    this.text = (TextInputEditText) bindings[1];
    // Clears the input layout's tag and stores this binding as the root's tag, so data binding can
    // later find the binding from the root view.
    this.inputLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Sets the single dirty bit; requestRebind then schedules executeBindings, which clears it
        // again.
        dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // True between invalidateAll and the next executeBindings, since those are the only places
        // the flag is written after construction.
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
