/*
 * Maps each data-binding layout resource to the binding class that wraps an inflated view of it,
 * and maps the root tags written into those layouts back to resource ids. A static table turns
 * each R.layout id into a local number from 1 to 19. getDataBinder uses that number to pick a
 * switch case, checks the root view's tag and builds the matching binding. getLayoutId runs the
 * same pairing in reverse, from tag to resource id. collectDependencies names one further mapper,
 * so layouts not listed here fall through to it instead of being handled by this class.
 */
package it.nbf.jalvoro;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import app.binding.SearchbarBinding;
import app.binding.ImageSliderBindingImpl;
import app.binding.ToggleButtonsBinding;
import app.binding.IndexedViewBindingImpl;
import app.binding.CardItemBindingImpl;
import app.binding.CardDetailBindingImpl;
import app.binding.SingleTextBindingImpl;
import app.binding.ShopDetailBinding;
import app.binding.CardContentBinding;
import app.binding.ImageTextCardBinding;
import app.binding.ImportoCardBindingImpl;
import app.binding.CardItemBinding2;
import app.binding.NoteCardBinding;
import app.binding.SocialCardBinding;
import app.binding.SocialCardBinding2;
import app.binding.EventDetailBinding2;
import app.binding.SingleTextBinding2;
import app.binding.CardTwoTextBinding;
import app.binding.CardImageSixTextBinding;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can mean
   * "not a layout of this mapper". Each constant must keep its own value and match its put call
   * below and its case in getDataBinder.
   */
  private static final int LAYOUT_BOOKINGITEM = 1;

  private static final int LAYOUT_COUPONITEM = 2;

  private static final int LAYOUT_EVENTDETAIL = 3;

  private static final int LAYOUT_EVENTOITEM = 4;

  private static final int LAYOUT_IMAGESLIDER = 5;

  private static final int LAYOUT_ITEMDIVIDER = 6;

  private static final int LAYOUT_LISTHEADER = 7;

  private static final int LAYOUT_LOADMOREDATA = 8;

  private static final int LAYOUT_MOVIMENTOITEM = 9;

  private static final int LAYOUT_NEWSITEMLARGE = 10;

  private static final int LAYOUT_NEWSITEMSMALL = 11;

  private static final int LAYOUT_NODATAITEM = 12;

  private static final int LAYOUT_PDVCATEGORYITEM = 13;

  private static final int LAYOUT_PDVDETAIL = 14;

  private static final int LAYOUT_PDVITEM = 15;

  private static final int LAYOUT_PREMIOITEM = 16;

  private static final int LAYOUT_REFERENZAITEM = 17;

  private static final int LAYOUT_SEARCHBAR = 18;

  private static final int LAYOUT_TABSFILTRILAYOUT = 19;

  /**
   * Sized for the 19 entries below; a layout added without its own put call is reported as
   * unknown.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(19);

  static {
    // Keys are the resource ids generated in R.layout, values are the local numbers; the switch in
    // getDataBinder only ever sees the values.
    layoutIds.put(R.layout.bookingitem, LAYOUT_BOOKINGITEM);
    layoutIds.put(R.layout.couponitem, LAYOUT_COUPONITEM);
    layoutIds.put(R.layout.event_detail, LAYOUT_EVENTDETAIL);
    layoutIds.put(R.layout.eventoitem, LAYOUT_EVENTOITEM);
    layoutIds.put(R.layout.image_slider, LAYOUT_IMAGESLIDER);
    layoutIds.put(R.layout.item_divider, LAYOUT_ITEMDIVIDER);
    layoutIds.put(R.layout.list_header, LAYOUT_LISTHEADER);
    layoutIds.put(R.layout.load_more_data, LAYOUT_LOADMOREDATA);
    layoutIds.put(R.layout.movimentoitem, LAYOUT_MOVIMENTOITEM);
    layoutIds.put(R.layout.newsitem_large, LAYOUT_NEWSITEMLARGE);
    layoutIds.put(R.layout.newsitem_small, LAYOUT_NEWSITEMSMALL);
    layoutIds.put(R.layout.no_data_item, LAYOUT_NODATAITEM);
    layoutIds.put(R.layout.pdv_category_item, LAYOUT_PDVCATEGORYITEM);
    layoutIds.put(R.layout.pdv_detail, LAYOUT_PDVDETAIL);
    layoutIds.put(R.layout.pdvitem, LAYOUT_PDVITEM);
    layoutIds.put(R.layout.premioitem, LAYOUT_PREMIOITEM);
    layoutIds.put(R.layout.referenzaitem, LAYOUT_REFERENZAITEM);
    layoutIds.put(R.layout.searchbar, LAYOUT_SEARCHBAR);
    layoutIds.put(R.layout.tabs_filtri_layout, LAYOUT_TABSFILTRILAYOUT);
  }

  /**
   * Returns a one-element list holding the base adapters' mapper, which the data-binding runtime
   * also consults for bindings this class does not know.
   */
  @Override
  public List collectDependencies() {
    ArrayList list = new ArrayList(1);
    list.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return list;
  }

  /**
   * Resolves one root view. Unknown layout ids return null. A known layout needs a non-null tag
   * equal to "layout/<name>_0", otherwise it throws. Each layout has exactly one binding class,
   * fixed by this switch and not by the class name, e.g. bookingitem yields CardDetailBindingImpl.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // An id missing from the table comes back as 0, which skips the whole block and ends in the
    // null return.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The tag is checked before the switch, so a known layout whose view has lost its tag fails
      // here, not with a per-layout message.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_BOOKINGITEM: {
          // Only the "_0" variant of each tag is accepted; equals is called on the literal, so any
          // non-String tag simply fails the test.
          if("layout/bookingitem_0".equals(tag)) {
            return new CardDetailBindingImpl(bindingComponent, view);
          }
          // Reached when the view is tagged with some other value, e.g. "layout/couponitem_0" on a
          // bookingitem view; the received tag is included so the mix-up is visible.
          throw new IllegalArgumentException("The tag for bookingitem is invalid. Received: " + tag);
        }
        case  LAYOUT_COUPONITEM: {
          if("layout/couponitem_0".equals(tag)) {
            return new NoteCardBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for couponitem is invalid. Received: " + tag);
        }
        case  LAYOUT_EVENTDETAIL: {
          if("layout/event_detail_0".equals(tag)) {
            return new EventDetailBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for event_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_EVENTOITEM: {
          if("layout/eventoitem_0".equals(tag)) {
            return new CardImageSixTextBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for eventoitem is invalid. Received: " + tag);
        }
        case  LAYOUT_IMAGESLIDER: {
          if("layout/image_slider_0".equals(tag)) {
            return new ImageSliderBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for image_slider is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDIVIDER: {
          if("layout/item_divider_0".equals(tag)) {
            return new IndexedViewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_divider is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTHEADER: {
          if("layout/list_header_0".equals(tag)) {
            return new SingleTextBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for list_header is invalid. Received: " + tag);
        }
        case  LAYOUT_LOADMOREDATA: {
          if("layout/load_more_data_0".equals(tag)) {
            return new CardContentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for load_more_data is invalid. Received: " + tag);
        }
        case  LAYOUT_MOVIMENTOITEM: {
          if("layout/movimentoitem_0".equals(tag)) {
            return new ImportoCardBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for movimentoitem is invalid. Received: " + tag);
        }
        case  LAYOUT_NEWSITEMLARGE: {
          if("layout/newsitem_large_0".equals(tag)) {
            return new SocialCardBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for newsitem_large is invalid. Received: " + tag);
        }
        case  LAYOUT_NEWSITEMSMALL: {
          if("layout/newsitem_small_0".equals(tag)) {
            return new SocialCardBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for newsitem_small is invalid. Received: " + tag);
        }
        case  LAYOUT_NODATAITEM: {
          if("layout/no_data_item_0".equals(tag)) {
            return new SingleTextBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for no_data_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PDVCATEGORYITEM: {
          if("layout/pdv_category_item_0".equals(tag)) {
            return new CardItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pdv_category_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PDVDETAIL: {
          if("layout/pdv_detail_0".equals(tag)) {
            return new ShopDetailBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pdv_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_PDVITEM: {
          if("layout/pdvitem_0".equals(tag)) {
            return new ImageTextCardBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pdvitem is invalid. Received: " + tag);
        }
        case  LAYOUT_PREMIOITEM: {
          if("layout/premioitem_0".equals(tag)) {
            return new CardItemBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for premioitem is invalid. Received: " + tag);
        }
        case  LAYOUT_REFERENZAITEM: {
          if("layout/referenzaitem_0".equals(tag)) {
            return new CardTwoTextBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for referenzaitem is invalid. Received: " + tag);
        }
        case  LAYOUT_SEARCHBAR: {
          if("layout/searchbar_0".equals(tag)) {
            return new SearchbarBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for searchbar is invalid. Received: " + tag);
        }
        case  LAYOUT_TABSFILTRILAYOUT: {
          if("layout/tabs_filtri_layout_0".equals(tag)) {
            return new ToggleButtonsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for tabs_filtri_layout is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Variant for layouts inflated as several root views. It returns null for a null or empty array.
   * For a known layout it checks the first view's tag and then still returns null, because no case
   * here builds a binding from an array of views.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is inspected; the remaining views are never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Maps a generated root tag back to its R.layout id; an unknown or null tag gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0 before the switch, since switching on a null String would throw a
    // NullPointerException.
    if(tag == null) {
      return 0;
    }
    // The tag strings here must stay identical to those tested in getDataBinder, or a view could
    // be looked up but not bound, or the reverse.
    switch(tag) {
      case "layout/bookingitem_0": return R.layout.bookingitem;
      case "layout/couponitem_0": return R.layout.couponitem;
      case "layout/event_detail_0": return R.layout.event_detail;
      case "layout/eventoitem_0": return R.layout.eventoitem;
      case "layout/image_slider_0": return R.layout.image_slider;
      case "layout/item_divider_0": return R.layout.item_divider;
      case "layout/list_header_0": return R.layout.list_header;
      case "layout/load_more_data_0": return R.layout.load_more_data;
      case "layout/movimentoitem_0": return R.layout.movimentoitem;
      case "layout/newsitem_large_0": return R.layout.newsitem_large;
      case "layout/newsitem_small_0": return R.layout.newsitem_small;
      case "layout/no_data_item_0": return R.layout.no_data_item;
      case "layout/pdv_category_item_0": return R.layout.pdv_category_item;
      case "layout/pdv_detail_0": return R.layout.pdv_detail;
      case "layout/pdvitem_0": return R.layout.pdvitem;
      case "layout/premioitem_0": return R.layout.premioitem;
      case "layout/referenzaitem_0": return R.layout.referenzaitem;
      case "layout/searchbar_0": return R.layout.searchbar;
      case "layout/tabs_filtri_layout_0": return R.layout.tabs_filtri_layout;
      default: return 0;
    }
  }

  /**
   * No BR name table is kept here; null lets the dependency mappers supply the name.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}
