/*
 * Binds a MaterialButtonToggleGroup root and five MaterialButton children into a
 * ToggleButtonGroupBinding. It has no variables or expressions, so its binding cycle only sets and
 * clears dirtyFlags under the object lock.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import it.nbf.jalvoro.R;

public class ToggleButtonsBinding extends ToggleButtonGroupBinding {
  @Nullable private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

  /**
   * The ids btn1 to btn5 map to slots 1 to 5, and slot 0 is the group root.
   */
  @Nullable private static final SparseIntArray VIEW_IDS = new SparseIntArray();

  static {
    VIEW_IDS.put(R.id.btn1, 1);
    VIEW_IDS.put(R.id.btn2, 2);
    VIEW_IDS.put(R.id.btn3, 3);
    VIEW_IDS.put(R.id.btn4, 4);
    VIEW_IDS.put(R.id.btn5, 5);
  }

  private long dirtyFlags = -1;

  public ToggleButtonsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 6 is the array length: the root plus five buttons.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, INCLUDES, VIEW_IDS));
  }

  private ToggleButtonsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The parent constructor takes the five buttons first and the group last, so slot 0 is passed
    // at the end. Any reordering here must follow that signature.
    super(bindingComponent, root, 0, (MaterialButton) bindings[1], (MaterialButton) bindings[2], (MaterialButton) bindings[3], (MaterialButton) bindings[4], (MaterialButton) bindings[5], (MaterialButtonToggleGroup) bindings[0]);
    // Clears buttonGroup's tag after mapping. invalidateAll comes last so the first rebind is
    // scheduled once every field is set.
    this.buttonGroup.setTag(null);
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
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Every variable id is rejected with false, since nothing here stores a value.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
