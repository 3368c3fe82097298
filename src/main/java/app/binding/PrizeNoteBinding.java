/*
 * Holds the views of one layout with a button, an editable field and several text views, built
 * along the same inflate-then-bind path. bind checks each required id in turn and throws a
 * NullPointerException naming the first one that is absent, so a holder exists only when every
 * looked-up view was found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import it.nbf.jalvoro.R;

public final class PrizeNoteBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final Button confirmButton;

  /**
   * The same object as rootView: bind casts the root instead of looking up an id.
   */
  public final LinearLayout contentLayout;

  public final TextView prizeDescriptionText;

  public final TextView errorsText;

  public final TextView inputTitleText;

  public final EditText inputValueField;

  public final TextView pointsText;

  private PrizeNoteBinding(LinearLayout rootView, Button confirmButton, LinearLayout contentLayout,
      TextView prizeDescriptionText, TextView errorsText, TextView inputTitleText,
      EditText inputValueField, TextView pointsText) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.contentLayout = contentLayout;
    this.prizeDescriptionText = prizeDescriptionText;
    this.errorsText = errorsText;
    this.inputTitleText = inputTitleText;
    this.inputValueField = inputValueField;
    this.pointsText = pointsText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static PrizeNoteBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PrizeNoteBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root itself; attaching is done by hand
    // and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.premionota_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout, cast without a check at the contentLayout step right after
   * the button lookup. For example, if both the errors text and the points text are missing, the
   * errors text id is reported because it is checked first.
   */
  public static PrizeNoteBinding bind(View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.premionota_btnAvanti;
      Button confirmButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      // This step has no id to report, so a wrong root type shows up here as ClassCastException
      // rather than as the missing-view error.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.premionota_txtDescrPremio;
      TextView prizeDescriptionText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (prizeDescriptionText == null) {
        break missingId;
      }

      id = R.id.premionota_txtErrors;
      TextView errorsText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (errorsText == null) {
        break missingId;
      }

      id = R.id.premionota_txtInputTitle;
      TextView inputTitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (inputTitleText == null) {
        break missingId;
      }

      id = R.id.premionota_txtInputValue;
      EditText inputValueField = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (inputValueField == null) {
        break missingId;
      }

      id = R.id.premionota_txtPunti;
      TextView pointsText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (pointsText == null) {
        break missingId;
      }

      return new PrizeNoteBinding((LinearLayout) rootView, confirmButton, contentLayout,
          prizeDescriptionText, errorsText, inputTitleText, inputValueField, pointsText);
    }
    // Reached only through break; getResourceName throws Resources.NotFoundException if the saved
    // id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
