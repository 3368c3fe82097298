/*
 * Binds the barcodecoupon_layout views: a barcode ImageView, its TextView and an included header,
 * under a LinearLayout root. inflate creates the layout and then calls bind. bind finds each view
 * under the root in a fixed order and throws, naming the first absent one, if any lookup fails.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.nbf.jalvoro.R;

public final class BarcodeCouponBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView barcodecouponImgBarcode;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView barcodecouponTxtBarcode;

  @NonNull
  public final HeaderBinding header;

  private BarcodeCouponBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView barcodecouponImgBarcode, @NonNull LinearLayout container,
      @NonNull TextView barcodecouponTxtBarcode, @NonNull HeaderBinding header) {
    this.rootView = rootView;
    this.barcodecouponImgBarcode = barcodecouponImgBarcode;
    this.container = container;
    this.barcodecouponTxtBarcode = barcodecouponTxtBarcode;
    this.header = header;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BarcodeCouponBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BarcodeCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent only for its layout params; if attachToParent is true, parent must
    // be non-null, or addView throws.
    View root = inflater.inflate(R.layout.barcodecoupon_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BarcodeCouponBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The id is stored before each lookup so the throw below can report which view was not
      // found.
      id = R.id.barcodecoupon_imgBarcode;
      ImageView barcodecouponImgBarcode = ViewBindings.findChildViewById(rootView, id);
      if (barcodecouponImgBarcode == null) {
        break missingId;
      }

      // container is the root cast to LinearLayout, not looked up, so it and rootView are the same
      // object.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.barcodecoupon_txtBarcode;
      TextView barcodecouponTxtBarcode = ViewBindings.findChildViewById(rootView, id);
      if (barcodecouponTxtBarcode == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The included header is bound as its own HeaderBinding; an instance is returned only after
      // all three lookups have succeeded.
      HeaderBinding binding_header = HeaderBinding.bind(header);

      return new BarcodeCouponBinding((LinearLayout) rootView, barcodecouponImgBarcode, container,
          barcodecouponTxtBarcode, binding_header);
    }
    // getResourceName gives the full resource name of the missing id for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
