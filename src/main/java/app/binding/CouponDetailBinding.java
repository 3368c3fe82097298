/*
 * Holds direct references to the views of one layout resource whose root is a RelativeLayout.
 * inflate builds the view tree and hands it to bind. bind looks up each required child by id in a
 * fixed order, wraps the slider and header subtrees in their own bindings, and builds the holder
 * only when every lookup succeeds. A missing view ends binding with a NullPointerException naming
 * its resource id, so a layout change that drops or renames one of these ids fails at bind time
 * rather than later, when the view is used.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import it.nbf.jalvoro.R;
import it.nbf.jalvoro.util.slidemenu.SlideMenu;

public final class CouponDetailBinding implements ViewBinding {
  /**
   * The inflated root returned by getRoot; contentLayout refers to the same object.
   */
  private final RelativeLayout rootView;

  public final LinearLayout buttonsLayout;

  public final ImageView barcodeImage;

  public final ImageView infoImage;

  public final ImageView qrCodeImage;

  public final ImageView requestImage;

  public final ImageView requestUrlImage;

  /**
   * Not looked up by id: bind sets it to the root view itself, cast to RelativeLayout.
   */
  public final RelativeLayout contentLayout;

  public final LinearLayout row1Layout;

  public final LinearLayout row2Layout;

  public final ImageView requestCouponImage;

  public final ImageView urlImage;

  public final LinearLayout requestCouponLayout;

  public final TextView requestCouponText;

  public final TextView urlText;

  public final LinearLayout urlLayout;

  /**
   * Binding for the slider subtree, built from the view found under the slider id rather than that
   * raw view.
   */
  public final ImageSliderBinding slider;

  public final TextView characteristic1Text;

  public final TextView characteristic2Text;

  public final TextView characteristic3Text;

  public final TextView characteristic4Text;

  public final TextView pdvText;

  public final TextView row1Text;

  public final TextView row2Text;

  public final TextView row3Text;

  public final TextView subtitleText;

  public final TextView titleText;

  /**
   * Binding for the header subtree, built the same way as slider.
   */
  public final HeaderBinding header;

  public final NestedScrollView scrollView;

  public final SlideMenu slideMenu;

  /**
   * Only stores views that are already resolved; it is private, so instances come only from bind,
   * which checks each looked-up view for null before calling it.
   */
  private CouponDetailBinding(RelativeLayout rootView, LinearLayout buttonsLayout,
      ImageView barcodeImage, ImageView infoImage, ImageView qrCodeImage, ImageView requestImage,
      ImageView requestUrlImage, RelativeLayout contentLayout, LinearLayout row1Layout,
      LinearLayout row2Layout, ImageView requestCouponImage, ImageView urlImage,
      LinearLayout requestCouponLayout, TextView requestCouponText, TextView urlText,
      LinearLayout urlLayout, ImageSliderBinding slider, TextView characteristic1Text,
      TextView characteristic2Text, TextView characteristic3Text, TextView characteristic4Text,
      TextView pdvText, TextView row1Text, TextView row2Text, TextView row3Text,
      TextView subtitleText, TextView titleText, HeaderBinding header, NestedScrollView scrollView,
      SlideMenu slideMenu) {
    this.rootView = rootView;
    this.buttonsLayout = buttonsLayout;
    this.barcodeImage = barcodeImage;
    this.infoImage = infoImage;
    this.qrCodeImage = qrCodeImage;
    this.requestImage = requestImage;
    this.requestUrlImage = requestUrlImage;
    this.contentLayout = contentLayout;
    this.row1Layout = row1Layout;
    this.row2Layout = row2Layout;
    this.requestCouponImage = requestCouponImage;
    this.urlImage = urlImage;
    this.requestCouponLayout = requestCouponLayout;
    this.requestCouponText = requestCouponText;
    this.urlText = urlText;
    this.urlLayout = urlLayout;
    this.slider = slider;
    this.characteristic1Text = characteristic1Text;
    this.characteristic2Text = characteristic2Text;
    this.characteristic3Text = characteristic3Text;
    this.characteristic4Text = characteristic4Text;
    this.pdvText = pdvText;
    this.row1Text = row1Text;
    this.row2Text = row2Text;
    this.row3Text = row3Text;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.header = header;
    this.scrollView = scrollView;
    this.slideMenu = slideMenu;
  }

  /**
   * Returns the same view that was passed to bind, typed as RelativeLayout.
   */
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is not
   * attached anywhere.
   */
  public static CouponDetailBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CouponDetailBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout's own root, which bind casts. A
    // given parent still supplies layout parameters. Attaching is done by hand afterwards, so
    // parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.coupondettaglio_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves the required views under rootView and returns a holder for them. rootView must be a
   * RelativeLayout: it is cast without a check at the contentLayout step, so any other root type
   * throws ClassCastException once the first six lookups pass. The first failed lookup wins. For
   * example, if both the info image and the pdv text are missing, only the info image id is
   * reported, because it is checked earlier.
   */
  public static CouponDetailBinding bind(View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.coupondettaglio_buttonsLyt;
      // findChildViewById searches among rootView's children. A view of the wrong class fails at
      // this cast with ClassCastException, not at the null check.
      LinearLayout buttonsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
        break missingId;
      }

      id = R.id.coupondettaglio_imgBarcode;
      ImageView barcodeImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (barcodeImage == null) {
        break missingId;
      }

      id = R.id.coupondettaglio_imgInfo;
      ImageView infoImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (infoImage == null) {
        break missingId;
      }

      id = R.id.coupondettaglio_imgQRCode;
      ImageView qrCodeImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (qrCodeImage == null) {
        break missingId;
      }

      id = R.id.coupondettaglio_imgRichiedi;
      ImageView requestImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (requestImage == null) {
        break missingId;
      }

      id = R.id.coupondettaglio_imgRichiediUrl;
      ImageView requestUrlImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (requestUrlImage == null) {
        break missingId;
      }

      // The root itself serves as contentLayout, so no id is set for this step and it can never
      // produce the missing-view error; a root that is not a RelativeLayout throws here instead.
      RelativeLayout contentLayout = (RelativeLayout) rootView;

      id = R.id.coupondettaglio_layoutRiga1;
      LinearLayout row1Layout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (row1Layout == null) {
        break missingId;
      }

      id = R.id.coupondettaglio_layoutRiga2;
      LinearLayout row2Layout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (row2Layout == null) {
        break missingId;
      }

      id = R.id.coupondettaglio_llImgRichiediCoupon;
      ImageView requestCouponImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (requestCouponImage == null) {
        break missingId;
      }

      id = R.id.coupondettaglio_llImgUrl;
      ImageView urlImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (urlImage == null) {
        break missingId;
      }

      id = R.id.coupondettaglio_llRichiediCoupon;
      LinearLayout requestCouponLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (requestCouponLayout == null) {
        break missingId;
      }

      id = R.id.coupondettaglio_llTxtRichiediCoupon;
      TextView requestCouponText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (requestCouponText == null) {
        break missingId;
      }

      id = R.id.coupondettaglio_llTxtUrl;
      TextView urlText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (urlText == null) {
        break missingId;
      }

      id = R.id.coupondettaglio_llUrl;
      LinearLayout urlLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (urlLayout == null) {
        break missingId;
      }

      id = R.id.coupondettaglio_slider;
      // Fetched as a plain View and handed to ImageSliderBinding.bind, which resolves the views
      // inside it; the null check here covers only the slider's own root.
      View slider = ViewBindings.findChildViewById(rootView, id);
      if (slider == null) {
        break missingId;
      }
      ImageSliderBinding sliderBinding = ImageSliderBinding.bind(slider);

      id = R.id.coupondettaglio_txtCaratt1;
      TextView characteristic1Text = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (characteristic1Text == null) {
        break missingId;
      }

      id = R.id.coupondettaglio_txtCaratt2;
      TextView characteristic2Text = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (characteristic2Text == null) {
        break missingId;
      }

      id = R.id.coupondettaglio_txtCaratt3;
      TextView characteristic3Text = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (characteristic3Text == null) {
        break missingId;
      }

      id = R.id.coupondettaglio_txtCaratt4;
      TextView characteristic4Text = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (characteristic4Text == null) {
        break missingId;
      }

      id = R.id.coupondettaglio_txtPdv;
      TextView pdvText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (pdvText == null) {
        break missingId;
      }

      id = R.id.coupondettaglio_txtRigaTesto01;
      TextView row1Text = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (row1Text == null) {
        break missingId;
      }

      id = R.id.coupondettaglio_txtRigaTesto02;
      TextView row2Text = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (row2Text == null) {
        break missingId;
      }

      id = R.id.coupondettaglio_txtRigaTesto03;
      TextView row3Text = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (row3Text == null) {
        break missingId;
      }

      id = R.id.coupondettaglio_txtSottotitolo;
      TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.coupondettaglio_txtTitolo;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.header;
      // Handled like the slider: the raw view is only checked for null, then HeaderBinding.bind
      // wraps it.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      HeaderBinding headerBinding = HeaderBinding.bind(header);

      id = R.id.scroll_view;
      NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.slideMenu_layout;
      // Last lookup; reaching the constructor below means every id checked in this block was
      // found.
      SlideMenu slideMenu = (SlideMenu) ViewBindings.findChildViewById(rootView, id);
      if (slideMenu == null) {
        break missingId;
      }

      // The root is cast again for the rootView field, so rootView and contentLayout end up as the
      // same object.
      return new CouponDetailBinding((RelativeLayout) rootView, buttonsLayout, barcodeImage,
          infoImage, qrCodeImage, requestImage, requestUrlImage, contentLayout, row1Layout,
          row2Layout, requestCouponImage, urlImage, requestCouponLayout, requestCouponText, urlText,
          urlLayout, sliderBinding, characteristic1Text, characteristic2Text, characteristic3Text,
          characteristic4Text, pdvText, row1Text, row2Text, row3Text, subtitleText, titleText,
          headerBinding, scrollView, slideMenu);
    }
    // Reached only through break, with id still holding the failed lookup; getResourceName turns
    // it into the full resource name for the message and throws Resources.NotFoundException if the
    // id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    // Binding fails as a whole, so no partially filled holder is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
