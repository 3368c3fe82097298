/*
 * Concrete card binding: the public constructor maps the views into a 5-slot array, the private
 * one casts each slot into the base fields, and a single dirty flag tracks pending rebinds. It
 * binds no variables and observes no fields, so setVariable rejects every id and executeBindings
 * only clears the flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import it.nbf.jalvoro.R;

public class SocialCardBinding extends SocialCardBaseBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // img_social is registered last as slot 4, so the size passed to mapBindings is 5, with slot 0
    // read as the card.
    sViewsWithIds.put(R.id.image, 1);
    sViewsWithIds.put(R.id.text1, 2);
    sViewsWithIds.put(R.id.text2, 3);
    sViewsWithIds.put(R.id.img_social, 4);
  }

  private long dirtyFlags = -1L;
  public SocialCardBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private SocialCardBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slots are not in parameter order here: bindings[4] becomes socialButton, the third view
    // argument, while bindings[2] and bindings[3] become text1 and text2.
    super(bindingComponent, root, 0
        , (com.google.android.material.card.MaterialCardView) bindings[0]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.ImageButton) bindings[4]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[3]
        );
    this.card.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        dirtyFlags = 0;
    }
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
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // This layout declares no variables.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
