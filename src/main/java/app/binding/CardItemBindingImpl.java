/*
 * Builds a CardItemBinding from an inflated view tree. The public constructor maps it into a
 * four-slot array, and the private one casts the slots into the parent's fields. The binding holds
 * no expressions, so its cycle only sets and clears the dirtyFlags word under the object lock.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

import it.nbf.jalvoro.R;

public class CardItemBindingImpl extends CardItemBinding {
  @Nullable private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

  /**
   * Slot 0 goes to the card, which has no entry here; content, image and text1 take slots 1 to 3.
   */
  @Nullable private static final SparseIntArray VIEW_IDS = new SparseIntArray();

  static {
    VIEW_IDS.put(R.id.content, 1);
    VIEW_IDS.put(R.id.image, 2);
    VIEW_IDS.put(R.id.text1, 3);
  }

  /**
   * -1 sets all bits, so a rebind is reported as pending until executeBindings runs.
   */
  private long dirtyFlags = -1;

  public CardItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, INCLUDES, VIEW_IDS));
  }

  private CardItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (MaterialCardView) bindings[0], (LinearLayout) bindings[1], (ImageView) bindings[2], (TextView) bindings[3]);
    // The tag is cleared after mapping. invalidateAll comes last so it runs only once every field
    // is assigned.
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
        // Returns true whenever any bit is set; only executeBindings brings the word back to 0.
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
