/*
 * Holds the views of one layout whose root is a LinearLayout, built along an inflate-then-bind
 * path. inflate builds the tree with attachToRoot false and can add it to a parent, and bind
 * resolves each required child by id in a fixed order. The first id that is not found stops
 * binding with a NullPointerException naming that id, and the slider subtree is wrapped in its own
 * ImageSliderBinding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import it.nbf.jalvoro.R;

public final class NewsDetailBinding implements ViewBinding {
  /**
   * The inflated root returned by getRoot; contentLayout points at the same object.
   */
  private final LinearLayout rootView;

  public final CheckBox checkBox;

  public final ImageView actionImage;

  public final LinearLayout actionLayout;

  public final LinearLayout isNewsReadLayout;

  public final LinearLayout contentLayout;

  /**
   * Binding wrapped around the view found under the slider id, not that raw view.
   */
  public final ImageSliderBinding slider;

  public final TextView checkBoxLabel;

  public final TextView actionText;

  public final TextView dataText;

  public final TextView subtitleText;

  public final TextView titleText;

  public final WebView webView;

  private NewsDetailBinding(LinearLayout rootView, CheckBox checkBox, ImageView actionImage,
      LinearLayout actionLayout, LinearLayout isNewsReadLayout, LinearLayout contentLayout,
      ImageSliderBinding slider, TextView checkBoxLabel, TextView actionText, TextView dataText,
      TextView subtitleText, TextView titleText, WebView webView) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.actionImage = actionImage;
    this.actionLayout = actionLayout;
    this.isNewsReadLayout = isNewsReadLayout;
    this.contentLayout = contentLayout;
    this.slider = slider;
    this.checkBoxLabel = checkBoxLabel;
    this.actionText = actionText;
    this.dataText = dataText;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.webView = webView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no container layout parameters and is attached
   * nowhere.
   */
  public static NewsDetailBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static NewsDetailBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root that bind casts. A given parent
    // still supplies layout parameters, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.news_detail_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout; it is cast without a check at the contentLayout step, after
   * the first four lookups pass. For example, if both the check box and the web view are missing,
   * only the check box id is reported, since it is checked first.
   */
  public static NewsDetailBinding bind(View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.newsdetail_checkBox;
      CheckBox checkBox = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.newsdetail_imgAction;
      ImageView actionImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (actionImage == null) {
        break missingId;
      }

      id = R.id.newsdetail_llAction;
      LinearLayout actionLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = R.id.newsdetail_llIsNewsRead;
      LinearLayout isNewsReadLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (isNewsReadLayout == null) {
        break missingId;
      }

      // Taken from the root itself, so it has no id and can never be the missing view reported
      // below.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.newsdetail_slider;
      // Only the slider's root is checked for null here; ImageSliderBinding.bind resolves what
      // lies inside it.
      View slider = ViewBindings.findChildViewById(rootView, id);
      if (slider == null) {
        break missingId;
      }
      ImageSliderBinding sliderBinding = ImageSliderBinding.bind(slider);

      id = R.id.newsdetail_tvCheckBox;
      TextView checkBoxLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (checkBoxLabel == null) {
        break missingId;
      }

      id = R.id.newsdetail_txtAction;
      TextView actionText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      id = R.id.newsdetail_txtData;
      TextView dataText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dataText == null) {
        break missingId;
      }

      id = R.id.newsdetail_txtSottotitolo;
      TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.newsdetail_txtTitoloNews;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.newsdetail_wv;
      // Last lookup; getting past it means every id in this block resolved.
      WebView webView = (WebView) ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new NewsDetailBinding((LinearLayout) rootView, checkBox, actionImage, actionLayout,
          isNewsReadLayout, contentLayout, sliderBinding, checkBoxLabel, actionText, dataText,
          subtitleText, titleText, webView);
    }
    // Reached only through break, with id still holding the failed lookup; getResourceName throws
    // Resources.NotFoundException if that id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
