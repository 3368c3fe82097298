/*
 * Base data binding for a layout with a single text view. Subclasses hand the resolved label to
 * the constructor, which stores it next to the ViewDataBinding state.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class LabelBinding extends ViewDataBinding {
  @NonNull
  public final TextView label;

  protected LabelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.label = label;
  }
}
