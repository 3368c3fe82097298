/*
 * Abstract data-binding class that exposes five MaterialButtons and the MaterialButtonToggleGroup
 * that holds them, as public final fields set once by the protected constructor.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

public abstract class ToggleButtonGroupBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton firstButton;

  @NonNull
  public final MaterialButton secondButton;

  @NonNull
  public final MaterialButton thirdButton;

  @NonNull
  public final MaterialButton fourthButton;

  @NonNull
  public final MaterialButton fifthButton;

  @NonNull
  public final MaterialButtonToggleGroup buttonGroup;

  /**
   * _bindingComponent, _root and _localFieldCount go to ViewDataBinding unchanged; the buttons and
   * the group are stored as given, with no lookup or check here.
   */
  protected ToggleButtonGroupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton firstButton, MaterialButton secondButton, MaterialButton thirdButton,
      MaterialButton fourthButton, MaterialButton fifthButton,
      MaterialButtonToggleGroup buttonGroup) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.fourthButton = fourthButton;
    this.fifthButton = fifthButton;
    this.buttonGroup = buttonGroup;
  }
}
