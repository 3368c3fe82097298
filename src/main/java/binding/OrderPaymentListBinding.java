/*
 * Holds the views of the payment list layout, looked up by id once when the layout is inflated, so
 * callers reach them as fields. The private constructor means inflate is the only way to create
 * one.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import it.nbf.jalvoro.R;

/** View binding of orderpaymentlist_layout (the payment method list). */
public final class OrderPaymentListBinding implements ViewBinding {
  private final View rootView;
  public final LinearLayout layout;
  public final LinearLayout bodyLayout;
  public final LinearLayout llDescr1;
  public final TextView txtDescr1;
  public final RecyclerView rv;

  private OrderPaymentListBinding(View rootView) {
    this.rootView = rootView;
    // Each field keeps whatever findViewById returns; no check is made that the view exists.
    layout = rootView.findViewById(R.id.orderpaymentlist_Layout);
    bodyLayout = rootView.findViewById(R.id.orderpaymentlist_bodyLayout);
    llDescr1 = rootView.findViewById(R.id.orderpaymentlist_llDescr1);
    txtDescr1 = rootView.findViewById(R.id.orderpaymentlist_txtDescr1);
    rv = rootView.findViewById(R.id.orderpaymentlist_rv);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderPaymentListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not applied, so the caller adds getRoot()
    // to its container with its own layout params.
    return new OrderPaymentListBinding(inflater.inflate(R.layout.orderpaymentlist_layout, null, false));
  }
}
