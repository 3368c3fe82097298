/*
 * Inflates or wraps the movimento_layout tree: a LinearLayout root holding an included header, a
 * RecyclerView and a SlideMenu. The header subtree is bound through HeaderBinding and stored as
 * that nested binding, while the list and menu are stored as views. bind checks each id in turn
 * and stops at the first one it cannot find, so a returned instance has every field set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.nbf.jalvoro.R;
import it.nbf.jalvoro.util.slidemenu.SlideMenu;

public final class MovimentoLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HeaderBinding header;

  @NonNull
  public final LinearLayout movimentoLayout;

  @NonNull
  public final RecyclerView rvMovimento;

  @NonNull
  public final SlideMenu slideMenuLayout;

  private MovimentoLayoutBinding(@NonNull LinearLayout rootView, @NonNull HeaderBinding header,
      @NonNull LinearLayout movimentoLayout, @NonNull RecyclerView rvMovimento,
      @NonNull SlideMenu slideMenuLayout) {
    this.rootView = rootView;
    this.header = header;
    this.movimentoLayout = movimentoLayout;
    this.rvMovimento = rvMovimento;
    this.slideMenuLayout = slideMenuLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MovimentoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MovimentoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is only used for layout params; attaching waits for addView. A true
    // attachToParent with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.movimento_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MovimentoLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error below can name it.
    int id;
    missingId: {
      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Runs before rv_movimento is looked up, so anything thrown while binding the header comes
      // out before that check.
      HeaderBinding binding_header = HeaderBinding.bind(header);

      // The root cast happens here, before the remaining lookups. A root of another class throws
      // ClassCastException at this point.
      LinearLayout movimentoLayout = (LinearLayout) rootView;

      id = R.id.rv_movimento;
      RecyclerView rvMovimento = ViewBindings.findChildViewById(rootView, id);
      if (rvMovimento == null) {
        break missingId;
      }

      id = R.id.slideMenu_layout;
      SlideMenu slideMenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (slideMenuLayout == null) {
        break missingId;
      }

      return new MovimentoLayoutBinding((LinearLayout) rootView, binding_header, movimentoLayout,
          rvMovimento, slideMenuLayout);
    }
    // A missing rv_movimento, for instance, produces a message ending in
    // <package>:id/rv_movimento.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
