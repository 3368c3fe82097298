/*
 * Holds the views of the order menu layout, looked up by id once when the layout is inflated: the
 * product list, the total row and its background, and the text views for the title, quantity,
 * price and currency. The private constructor means inflate is the only way to create one.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import it.nbf.jalvoro.R;

/** View binding of ordermenu_layout (the order item menu). */
public final class MenuBinding implements ViewBinding {
  private final View rootView;
  public final LinearLayout rootLayout;
  public final RecyclerView itemsRecyclerView;
  public final LinearLayout footerLayout;
  public final LinearLayout headerLayout;
  public final TextView titleText;
  public final TextView quantityText;
  public final TextView priceText;
  public final TextView currencyText;

  /**
   * Field names differ from the ids they hold: headerLayout holds ordermenu_lltotalBackground and
   * titleText holds ordermenu_txtAvanti.
   */
  private MenuBinding(View rootView) {
    this.rootView = rootView;
    rootLayout = rootView.findViewById(R.id.ordermenu_Layout);
    itemsRecyclerView = rootView.findViewById(R.id.ordermenu_productlist);
    footerLayout = rootView.findViewById(R.id.ordermenu_lltotal);
    headerLayout = rootView.findViewById(R.id.ordermenu_lltotalBackground);
    titleText = rootView.findViewById(R.id.ordermenu_txtAvanti);
    quantityText = rootView.findViewById(R.id.ordermenu_totquantity);
    priceText = rootView.findViewById(R.id.ordermenu_totprice);
    currencyText = rootView.findViewById(R.id.ordermenu_totvaluta);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not applied, so the caller gives layout
    // params when it adds the root.
    return new MenuBinding(inflater.inflate(R.layout.ordermenu_layout, null, false));
  }
}
