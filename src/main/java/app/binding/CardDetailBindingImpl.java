/*
 * Builds a CardDetailBinding from an inflated view tree and runs a binding cycle that has no
 * variables or expressions to apply. The public constructor maps the tree into an eight-slot
 * array, and the private one casts the slots into the parent's fields. The dirtyFlags word,
 * guarded by the object lock, records a pending rebind until executeBindings clears it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

import it.nbf.jalvoro.R;

public class CardDetailBindingImpl extends CardDetailBinding {
  @Nullable private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

  /**
   * Maps each child id to its slot in the array mapBindings fills. Slot 0 has no entry here and
   * goes to the card, so R.id.text3, for example, lands in slot 4 and becomes text3.
   */
  @Nullable private static final SparseIntArray VIEW_IDS = new SparseIntArray();

  static {
    VIEW_IDS.put(R.id.image, 1);
    VIEW_IDS.put(R.id.text1, 2);
    VIEW_IDS.put(R.id.text2, 3);
    VIEW_IDS.put(R.id.text3, 4);
    VIEW_IDS.put(R.id.text4, 5);
    VIEW_IDS.put(R.id.text5, 6);
    VIEW_IDS.put(R.id.text6, 7);
  }

  /**
   * Starts at -1 with all bits set, so hasPendingBindings reports true even before the
   * constructor's invalidateAll replaces it with 0x1.
   */
  private long dirtyFlags = -1;

  public CardDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The count 8 is the array length: slot 0 plus the seven ids in VIEW_IDS.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, INCLUDES, VIEW_IDS));
  }

  private CardDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (MaterialCardView) bindings[0], (ImageView) bindings[1], (TextView) bindings[2], (TextView) bindings[3], (TextView) bindings[4], (TextView) bindings[5], (TextView) bindings[6], (TextView) bindings[7]);
    // The card's tag is cleared once the slots are mapped. invalidateAll is called last so the
    // first rebind is scheduled only after every field is assigned.
    this.card.setTag(null);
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
        // Any nonzero value, including the initial -1, means a rebind is pending.
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // no variables are declared, so none is accepted
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are tracked, so no change is ever reported as needing a rebind.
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
