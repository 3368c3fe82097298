/*
 * Gives typed access to the header layout's views: a container LinearLayout, a title text, an add
 * MaterialButton, and back, menu, refresh and action controls, each present both as a
 * MaterialButton and as a plain Button. bind is the only way to build one; it looks up all eleven
 * views by id under the given root in a fixed order. The first view not found stops the lookup,
 * and its resource name goes into a NullPointerException. The root must itself be a LinearLayout,
 * since bind casts it to one.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import it.nbf.jalvoro.R;

/**
 * View binding for the shared header (layout header), reached through the include id "header".
 */
public final class HeaderBinding implements ViewBinding {
  /**
   * The view bind was given; getRoot returns it as the header's top-level view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout intestazioneHeader;

  @NonNull
  public final TextView intestazioneTxtTitle;

  /**
   * Each control has a MaterialButton and a plain Button under separate ids, and both are
   * required; this class changes neither one's visibility, so which of the pair appears is decided
   * by the layout or by callers.
   */
  @NonNull
  public final MaterialButton intestazioneBackButton;

  @NonNull
  public final Button intestazioneBackTextButton;

  @NonNull
  public final MaterialButton intestazioneMenuButton;

  @NonNull
  public final Button intestazioneMenuTextButton;

  @NonNull
  public final MaterialButton intestazioneAddButton;

  @NonNull
  public final MaterialButton intestazioneRefreshButton;

  @NonNull
  public final Button intestazioneRefreshTextButton;

  @NonNull
  public final MaterialButton intestazioneActionButton;

  @NonNull
  public final Button intestazioneActionTextButton;

  /**
   * Private, so instances come only from bind after every view has been found, which is what lets
   * each field be marked NonNull.
   */
  private HeaderBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout intestazioneHeader,
      @NonNull TextView intestazioneTxtTitle, @NonNull MaterialButton intestazioneBackButton,
      @NonNull Button intestazioneBackTextButton, @NonNull MaterialButton intestazioneMenuButton,
      @NonNull Button intestazioneMenuTextButton, @NonNull MaterialButton intestazioneAddButton,
      @NonNull MaterialButton intestazioneRefreshButton,
      @NonNull Button intestazioneRefreshTextButton,
      @NonNull MaterialButton intestazioneActionButton,
      @NonNull Button intestazioneActionTextButton) {
    this.rootView = rootView;
    this.intestazioneHeader = intestazioneHeader;
    this.intestazioneTxtTitle = intestazioneTxtTitle;
    this.intestazioneBackButton = intestazioneBackButton;
    this.intestazioneBackTextButton = intestazioneBackTextButton;
    this.intestazioneMenuButton = intestazioneMenuButton;
    this.intestazioneMenuTextButton = intestazioneMenuTextButton;
    this.intestazioneAddButton = intestazioneAddButton;
    this.intestazioneRefreshButton = intestazioneRefreshButton;
    this.intestazioneRefreshTextButton = intestazioneRefreshTextButton;
    this.intestazioneActionButton = intestazioneActionButton;
    this.intestazioneActionTextButton = intestazioneActionTextButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error below can name it.
    int id;
    // Only the return inside the block avoids the throw after it, and the order in which id is
    // assigned decides which view gets reported: for example, a layout lacking both the title and
    // the add button reports the title, because it is looked up first.
    missingId: {
      id = R.id.intestazione_Header;
      LinearLayout intestazioneHeader = ViewBindings.findChildViewById(rootView, id);
      if (intestazioneHeader == null) {
        break missingId;
      }

      id = R.id.intestazione_txtTitle;
      TextView intestazioneTxtTitle = ViewBindings.findChildViewById(rootView, id);
      if (intestazioneTxtTitle == null) {
        break missingId;
      }

      id = R.id.intestazione_backButton;
      MaterialButton intestazioneBackButton = ViewBindings.findChildViewById(rootView, id);
      if (intestazioneBackButton == null) {
        break missingId;
      }

      id = R.id.intestazione_backTextButton;
      Button intestazioneBackTextButton = ViewBindings.findChildViewById(rootView, id);
      if (intestazioneBackTextButton == null) {
        break missingId;
      }

      id = R.id.intestazione_menuButton;
      MaterialButton intestazioneMenuButton = ViewBindings.findChildViewById(rootView, id);
      if (intestazioneMenuButton == null) {
        break missingId;
      }

      id = R.id.intestazione_menuTextButton;
      Button intestazioneMenuTextButton = ViewBindings.findChildViewById(rootView, id);
      if (intestazioneMenuTextButton == null) {
        break missingId;
      }

      id = R.id.intestazione_addButton;
      MaterialButton intestazioneAddButton = ViewBindings.findChildViewById(rootView, id);
      if (intestazioneAddButton == null) {
        break missingId;
      }

      id = R.id.intestazione_refreshButton;
      MaterialButton intestazioneRefreshButton = ViewBindings.findChildViewById(rootView, id);
      if (intestazioneRefreshButton == null) {
        break missingId;
      }

      id = R.id.intestazione_refreshTextButton;
      Button intestazioneRefreshTextButton = ViewBindings.findChildViewById(rootView, id);
      if (intestazioneRefreshTextButton == null) {
        break missingId;
      }

      id = R.id.intestazione_actionButton;
      MaterialButton intestazioneActionButton = ViewBindings.findChildViewById(rootView, id);
      if (intestazioneActionButton == null) {
        break missingId;
      }

      id = R.id.intestazione_actionTextButton;
      Button intestazioneActionTextButton = ViewBindings.findChildViewById(rootView, id);
      if (intestazioneActionTextButton == null) {
        break missingId;
      }

      // If the root is not a LinearLayout, this cast throws ClassCastException instead of the
      // missing-view error.
      return new HeaderBinding((LinearLayout) rootView, intestazioneHeader, intestazioneTxtTitle,
          intestazioneBackButton, intestazioneBackTextButton, intestazioneMenuButton,
          intestazioneMenuTextButton, intestazioneAddButton, intestazioneRefreshButton,
          intestazioneRefreshTextButton, intestazioneActionButton, intestazioneActionTextButton);
    }
    // id still holds the value set just before the failed lookup, so the message names that exact
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
