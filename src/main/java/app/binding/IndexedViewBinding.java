/*
 * Base for a data binding whose single view, targetView, is driven by an int position that
 * subclasses store in the protected field through setPosition.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class IndexedViewBinding extends ViewDataBinding {
  @NonNull
  public final View targetView;

  protected int position;

  protected IndexedViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View targetView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.targetView = targetView;
  }

  public abstract void setPosition(int position);
}
