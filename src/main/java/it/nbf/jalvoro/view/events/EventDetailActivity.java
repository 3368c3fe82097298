/*
 * Shows the details of one event passed in through the launching Intent. onCreate reads the
 * EventDetailData, keeps it in the event field and fills the screen from it. The map, route link,
 * image slider, info cards, action button and header menu all read that field, so every helper
 * relies on onCreate having set it first. The view binding and the list ViewModel are both created
 * lazily on first access. Clicks lead to a map route, the event's website or action link, or the
 * booking form, chosen by the event's action type.
 */
package it.nbf.jalvoro.view.events;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewGroupKt;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.FragmentContainerView;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelLazy;

import app.events.ViewModelActivity;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import app.binding.EventDetailBinding;
import app.binding.HeaderBinding;
import app.binding.ImageSliderBinding;

import kotlinx.coroutines.CoroutineScope;

import app.feed.ListViewModel;

import coil.size.Size;

import it.nbf.jalvoro.R;
import it.nbf.jalvoro.util.MapLayout;
import it.nbf.jalvoro.util.dialog.DialogUtils;
import it.nbf.jalvoro.view.BaseHeaderActivity;
import it.nbf.jalvoro.view.booking.BookingFormActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import menu.MenuItemParam;

import app.booking.EventDetailData;
import app.booking.ImageOptions;

import event.EventParam;

import app.connection.PrefStore;

import app.jalvoro.model.ColorPalette;

import app.util.CrashLog;
import app.util.CouponImageStrip;
import app.util.MapUtils;
import app.util.SettingsUtility;
import app.util.ViewUtils;

public final class EventDetailActivity extends ViewModelActivity {
   /**
    * Set once in onCreate from the Intent extras; if the extras lack the item it stays null and
    * none of the helpers that read it run.
    */
   private EventDetailData event;
   /**
    * Inflates the layout only on the first getBinding call; later calls return the same binding.
    */
   private final Lazy binding$delegate = LazyKt.lazy(new Function0() {
      public final EventDetailBinding invoke() {
         return EventDetailBinding.inflate(EventDetailActivity.this.getLayoutInflater());
      }
   });
   private final Lazy viewModel$delegate;

   public EventDetailActivity() {
      DefaultFactoryProvider factoryProducer = new DefaultFactoryProvider(this);
      // ViewModelLazy builds the ListViewModel on the first getViewModel call from the activity's
      // store and default factory, and the null supplier makes CreationExtrasProvider use the
      // activity's default extras.
      this.viewModel$delegate = new ViewModelLazy(Reflection.getOrCreateKotlinClass(ListViewModel.class), new ViewModelStoreProvider(this), factoryProducer, new CreationExtrasProvider(null, this));
   }

   @Override
   protected EventDetailBinding getBinding() {
      return (EventDetailBinding)this.binding$delegate.getValue();
   }

   @Override
   protected ListViewModel getViewModel() {
      return (ListViewModel)this.viewModel$delegate.getValue();
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      BaseHeaderActivity.Companion companion = BaseHeaderActivity.companion;
      Bundle extras = this.getIntent().getExtras();
      String key = MenuItemParam.EVENTDETAIL_ITEM_INTENT_KEY;
      // A missing EventDetailData under the event detail key is logged and onCreate returns early,
      // leaving the screen unfilled.
      EventDetailData data = (EventDetailData)companion.getParcelable(extras, key, EventDetailData.class);
      if (data == null) {
         CrashLog.error(this.getClassName(), "Missing ItemPdv");
         return;
      }

      this.event = data;
      EventDetailBinding binding = this.getBinding();
      // The map, the tappable location text and the actions card need both coordinates; if lon or
      // lat is blank (empty or whitespace only) the card is hidden. showMap takes lon before lat.
      if (!StringsKt.isBlank(this.event.getLon()) && !StringsKt.isBlank(this.event.getLat())) {
         MapLayout mapLayout = binding.mapLayout;
         FragmentContainerView mapFragment = binding.mapFragment;
         MapUtils.showMap(mapLayout, mapFragment, this.event.getLon(), this.event.getLat(), false);
         binding.detailsText.setOnClickListener(view -> onRouteClicked(this, view));
         binding.actionsCard.setVisibility(View.VISIBLE);
      } else {
         binding.actionsCard.setVisibility(View.GONE);
      }

      // The expanded layout is used only for the CARD cell type; any other type gets the compact
      // one.
      binding.setExpanded(this.getPalette().getCellType() == PrefStore.CellType.CARD);
      LinearLayout mainContent = binding.actionsLayout;
      this.createLayoutTransition(mainContent);
      binding.actionsLayout.setBackgroundColor(this.getPalette().getColorTableBg());
      binding.loadingCard.loadingCircle.setIndeterminateTintList(ColorStateList.valueOf(this.getPalette().getColorBodyButton()));
      HeaderBinding header = binding.headerInclude;
      this.initBackButtonFromBinding(header);
      header = binding.headerInclude;
      String title = this.event.getTitle();
      // Only an empty title falls back to the generic event string; a title made only of spaces is
      // kept as is.
      if (title.length() == 0) {
         title = this.getString(R.string.title_event);
      }

      this.setHeaderTitleFromBinding(header, title);
      this.setupImageSlider(this.event.getSliderImages());
      this.bindEventInfo(this.event);
      // The header action button is passed on so the popup menu built in setupActionMenu is
      // anchored to it.
      MaterialButton headerActionButton = this.getBinding().headerInclude.intestazioneActionButton;
      this.setupActionMenu(headerActionButton);
      binding.actionButton.setOnClickListener(view -> onBookingClicked(this, view));
      binding.actionsLayout.setVisibility(View.VISIBLE);
   }

   /**
    * Builds the image carousel from one string of URLs, for example "a.jpg|b.jpg" gives two URLs.
    * A blank string shows no slider, and any exception is logged so the rest of the screen still
    * loads.
    */
   private final void setupImageSlider(String images) {
      try {
         if (!StringsKt.isBlank(images)) {
            ImageSliderBinding slider = this.getBinding().listInclude;
            // image URLs are separated by '|'
            String[] urls = (String[])((Collection)new Regex("\\|").split(images, 0)).toArray(new String[0]);
            Size imageSize = ImageOptions.factory.sizeFor(this.getScreenWidth());
            long interval = SettingsUtility.getSlideDurationMs(this);
            ColorPalette palette = this.getPalette();
            CoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(this);
            // The strip is not kept in a field; it runs in the activity's lifecycle scope with the
            // slider binding, image size, interval and palette it was given.
            new CouponImageStrip(slider, urls, imageSize, interval, palette, scope);
         }
      } catch (Exception e) {
         CrashLog.error(this.getClassName(), "40-", e);
      }
   }

   private final void bindEventInfo(EventDetailData event) {
      EventDetailBinding binding = this.getBinding();
      // The two arrays are paired by index, so views[i] shows texts[i]; both must keep ten entries
      // in matching order because the loop below runs to a fixed 10.
      TextView[] views = new TextView[]{binding.valueThree, binding.detailsText, binding.subtitleText, binding.valueTwo, binding.footerText, binding.titleText, binding.labelTwo, binding.valueOne, binding.valueFour, binding.dateText};
      String[] texts = new String[]{event.getTitle(), event.getLocation(), event.getDate(), event.getTime(), event.getSeats(), event.getCompanions(), event.getPrice(), event.getSuitableForKids(), event.getUrl(), event.getDesc()};
      // One tint list built from the body text colour is reused for the compound drawables of all
      // ten views.
      ColorStateList cl = ColorStateList.valueOf(this.getPalette().getColorBodyText());

      for (int i = 0; i < 10; ++i) {
         TextView tv = views[i];
         ViewUtils.setText(tv, texts[i]);
         tv.setTextColor(this.getPalette().getColorBodyText());
         tv.setLinkTextColor(this.getPalette().getColorBodyButton());
         TextViewCompat.setCompoundDrawableTintList(tv, cl);
      }

      LinearLayout infoList = binding.detailsLayout;
      // After the texts are set, the info card stays visible only if at least one child of the
      // details layout is visible. A layout with no children counts as all gone, which hides both
      // cardTwo and includedOne.
      Iterator<View> children = ViewGroupKt.getChildren(infoList).iterator();
      boolean allGone = true;
      while (children.hasNext()) {
         if (children.next().getVisibility() == View.VISIBLE) {
            allGone = false;
            break;
         }
      }

      int visibility = allGone ? View.GONE : View.VISIBLE;
      binding.cardTwo.setVisibility(visibility);
      binding.includedOne.getRoot().setVisibility(visibility);
      MaterialCardView card = binding.cardThree;
      ViewUtils.stylePaletteCard(card, this.getPalette());
      card = binding.cardTwo;
      ViewUtils.stylePaletteCard(card, this.getPalette());
      card = binding.cardOne;
      ViewUtils.stylePaletteCard(card, this.getPalette());
      card = binding.actionsCard;
      ViewUtils.stylePaletteCard(card, this.getPalette());
      // Exactly one of the label and the action button is shown. A blank action type shows the
      // action title as coloured text; any other value shows the styled button. Whichever one is
      // not used is hidden after the branch.
      View hidden;
      if (StringsKt.isBlank(event.getActionType())) {
         binding.labelOne.setText(event.getActionTitle());
         binding.labelOne.setTextColor(this.getPalette().getColorBodyButton());
         binding.labelOne.setVisibility(View.VISIBLE);
         hidden = binding.actionButton;
      } else {
         binding.actionButton.setBackgroundColor(this.getPalette().getColorBodyButton());
         binding.actionButton.setTextColor(this.getPalette().getColorBodyBg());
         binding.actionButton.setText(event.getActionTitle());
         binding.actionButton.setIconTint(ColorStateList.valueOf(this.getPalette().getColorBodyBg()));
         binding.actionButton.setVisibility(View.VISIBLE);
         hidden = binding.labelOne;
      }

      hidden.setVisibility(View.GONE);
   }

   /**
    * Builds the header popup menu from two parallel lists filled in the same order, so names[n]
    * labels actions[n]. There are at most two entries, route and website, with the same coordinate
    * test as onCreate.
    */
   private final void setupActionMenu(View view) {
      List names = new ArrayList();
      List actions = new ArrayList();
      if (!StringsKt.isBlank(this.event.getLon()) && !StringsKt.isBlank(this.event.getLat())) {
         String label = this.getString(R.string.lbl_mostrapercorso);
         names.add(label);
         actions.add((Runnable)() -> showRoute(this));
      }

      if (!StringsKt.isBlank(this.event.getUrl())) {
         String label = this.getString(R.string.lbl_vaialsito);
         names.add(label);
         actions.add((Runnable)() -> openWebsite(this));
      }

      // With no entries the menu container is hidden and no click handler is bound to the header
      // button.
      if (!actions.isEmpty()) {
         this.getBinding().includedTwo.getRoot().setVisibility(View.VISIBLE);
         HeaderBinding header = this.getBinding().headerInclude;
         // The lambda captures the lists built above, so the menu always shows the entries worked
         // out during onCreate, anchored to the view passed in.
         this.bindActionHeaderButton(header, clicked -> setupActionMenu$showMenu(view, names, actions, this, clicked));
      } else {
         this.getBinding().includedTwo.getRoot().setVisibility(View.GONE);
      }
   }

   private final void openBooking() {
      // "01" and "02" open the action link, "03" opens the booking form
      switch (this.event.getActionType()) {
         case "01":
            break;
         case "02":
            break;
         case "03":
            try {
               Intent bookingIntent = new Intent(this, BookingFormActivity.class);
               String intentKey = EventParam.INTENT_KEY;
               // The booking form receives only the action parameter and the title, wrapped in an
               // EventParam under its intent key; a failure to start it is only logged.
               EventParam itemParam = new EventParam(this);
               itemParam.setActionParam(this.event.getActionParam());
               itemParam.setTitle(this.event.getTitle());
               this.startActivityWithTransition(bookingIntent.putExtra(intentKey, itemParam));
            } catch (Exception e) {
               Log.e(EventDetailActivity.class.getSimpleName(), "2-" + e);
            }
            return;
         default:
            return;
      }

      this.openLink(this.event.getActionParam());
   }

   private static final void showRoute(EventDetailActivity this$0) {
      // Menu entry for the route; openMap takes lat before lon, the reverse of showMap, plus the
      // location text.
      this$0.openMap(this$0.event.getLat(), this$0.event.getLon(), this$0.event.getLocation());
   }

   private static final void openWebsite(EventDetailActivity this$0) {
      // Menu entry for the website, added to the menu only when the URL is not blank.
      this$0.openLink(this$0.event.getUrl());
   }

   private static final void setupActionMenu$showMenu(View $view, List $names, List $actions, EventDetailActivity this$0, View it) {
      DialogUtils.showMenu($view, $names, $actions, this$0.getPalette().getMenuType());
   }

   private static final void onRouteClicked(EventDetailActivity this$0, View view) {
      // Click handler for the location text, doing the same as the route menu entry.
      this$0.openMap(this$0.event.getLat(), this$0.event.getLon(), this$0.event.getLocation());
   }

   private static final void onBookingClicked(EventDetailActivity this$0, View view) {
      // Click handler for the action button; openBooking picks the target from the action type.
      this$0.openBooking();
   }
}
