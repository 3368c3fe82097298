/*
 * Shows the detail screen for one point of sale, driven by the item that PdvViewModel publishes.
 * onCreate reads the launch extras into fields, sets up the header from them and asks the view
 * model to open the point of sale; the LiveData observer then passes each item to onItemReceived.
 * That method sets the title, builds the header action menu, starts the photo slider, binds the
 * text, link and contact views and shows the map. Click handlers on the bound views and the menu
 * entries all route to the same few helpers that open links, the map, the gallery, the dialer or
 * an email chooser.
 */
package it.nbf.jalvoro.view.pdv;

import app.events.ViewModelActivity;
import app.binding.HeaderBinding;
import app.binding.ImageSliderBinding;
import app.binding.PdvDetailBinding;
import app.util.CouponImageStrip;
import app.util.CrashLog;
import app.util.MapUtils;
import app.util.SettingsUtility;
import app.util.Utility;
import app.util.ViewUtils;
import coil.size.Size;
import app.booking.ImageOptions;
import app.booking.PrizeData;
import app.pdv.PdvParams;
import app.connection.PrefStore;
import app.jalvoro.model.ColorPalette;
import app.feed.PdvViewModel;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.view.ViewGroupKt;
import androidx.core.widget.TextViewCompat;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelLazy;


import it.nbf.jalvoro.R;
import it.nbf.jalvoro.util.dialog.DialogUtils;
import it.nbf.jalvoro.view.BaseHeaderActivity;
import it.nbf.jalvoro.view.GalleriaActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Reflection;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import kotlinx.coroutines.CoroutineScope;

/**
 * The flags read from the extras decide whether the header shows a slide menu or a back button.
 * pdvParam, when present, supplies the fallback title and the custom action codes.
 */
public final class PdvDetailActivity extends ViewModelActivity {
    private PdvParams pdvParam;
    /**
     * Inflated on the first getBinding call and reused after that, so every method works on the
     * same view hierarchy.
     */
    private final Lazy binding;
    /**
     * Resolved through the activity's own ViewModelStore and default factory, so the same
     * PdvViewModel instance is kept for the life of that store.
     */
    private final Lazy viewModel;
    private String pdvId = "";
    /**
     * Holds the EXTRA_FROM_MAP flag, not a flag of its own name.
     */
    private boolean fromFavorites;
    /**
     * Holds the EXTRA_CAT flag. Like fromFavorites and hasItem, it only affects
     * updateHeaderButtons.
     */
    private boolean fromDirectLink;
    private boolean hasItem;

    public PdvDetailActivity() {
        this.binding = LazyKt.lazy(() -> {
            PdvDetailBinding inflated = PdvDetailBinding.inflate(getLayoutInflater());
            return inflated;
        });
        this.viewModel = new ViewModelLazy<PdvViewModel>(Reflection.getOrCreateKotlinClass(PdvViewModel.class),
                () -> getViewModelStore(),
                () -> getDefaultViewModelProviderFactory(),
                () -> getDefaultViewModelCreationExtras());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fields are filled only when extras exist. With no bundle, pdvId stays "", the flags
        // stay false and pdvItem stays null, which gives the menu-style header.
        Bundle bundle = getIntent().getExtras();
        PrizeData pdvItem = null;
        if (bundle != null) {
            BaseHeaderActivity.Companion companion = BaseHeaderActivity.companion;
            this.pdvParam = (PdvParams) companion.getParcelable(bundle, PdvParams.EXTRA_PARAM, PdvParams.class);
            this.pdvId = bundle.getString(PdvParams.EXTRA_CAT_CODE, "");
            this.fromDirectLink = bundle.getBoolean(PdvParams.EXTRA_CAT, false);
            this.fromFavorites = bundle.getBoolean(PdvParams.EXTRA_FROM_MAP, false);
            pdvItem = (PrizeData) companion.getParcelable(bundle, PdvParams.EXTRA_EVENTOITEM, PrizeData.class);
            // True when a full item was passed in. A caller that hands over the item gets a back
            // button instead of the slide menu.
            this.hasItem = pdvItem != null;
        }

        PdvDetailBinding b = this.getBinding();
        // The palette colours and card mode are applied before any item arrives, so the loading
        // state is already styled.
        b.mainContent.setBackgroundColor(this.getPalette().getColorTableBg());
        this.createLayoutTransition(b.mainContent);
        // Loaded is set only when the palette's cell type is CARD. It is false for every other
        // type.
        b.setLoaded(this.getPalette().getCellType() == PrefStore.CellType.CARD);
        b.infoBinding.loadingCircle.setIndeterminateTintList(ColorStateList.valueOf(this.getPalette().getColorBodyButton()));
        // This must run after the extras are read, because the three flags it checks are set
        // above.
        this.updateHeaderButtons();
        PdvViewModel vm = this.getViewModel();
        // Both the passed item, which may be null, and the id are handed over. The result only
        // reaches this screen through the observer on the next line.
        vm.openPdv(pdvItem, this.pdvId);
        vm.getLiveData().observe(this, item -> onItemReceived((PrizeData) item));
    }

    @Override
    protected PdvDetailBinding getBinding() {
        return (PdvDetailBinding) this.binding.getValue();
    }

    @Override
    protected PdvViewModel getViewModel() {
        return (PdvViewModel) this.viewModel.getValue();
    }

    private final void updateHeaderButtons() {
        // The menu button and slide menu appear only when the screen was opened with all three
        // flags false. Any one flag set switches the header to a back button.
        if (!this.fromFavorites && !this.fromDirectLink && !this.hasItem) {
            this.initMenuButton(this.getBinding().header);
            this.setSlideMenu(this.getBinding().slideMenuLayout);
        } else {
            this.initBackButtonFromBinding(this.getBinding().header);
        }
    }

    private final void onItemReceived(PrizeData item) {
        if (item != null) {
            this.getBinding().mainContent.setVisibility(View.VISIBLE);
            HeaderBinding header = this.getBinding().header;
            String title = null;
            // When the service-number setting is on, the fixed detail title always wins over the
            // item's name.
            if (Utility.isServiceNumPdvEnabled(this)) {
                title = this.getString(R.string.title_pdvdett);
            } else {
                String fullName = item.getFullName();
                // Fallback order is the item's full name, then the params' detail title, then the
                // fixed string. For example, a blank name with null params gives "", which is
                // blank and becomes the fixed title.
                if (StringsKt.isBlank(fullName)) {
                    PdvParams params = this.pdvParam;
                    if (params != null) {
                        title = params.getDetailTitle();
                    }
                    if (title == null) {
                        title = "";
                    }
                    if (StringsKt.isBlank(title)) {
                        title = this.getString(R.string.title_pdvdett);
                    }
                } else {
                    title = fullName;
                }
            }

            this.setHeaderTitleFromBinding(header, title);
            // Actions are built before binding, so the header menu exists even if binding the
            // views later throws.
            this.buildActions(this.pdvParam, item);
            this.showPhotoSlider(item.getSliderImages());
            this.bindItem(item);
            // The map gets the item's label and description. The same pair feeds the route action
            // and the address tap.
            MapUtils.showMap(this.getBinding().mapLayout, this.getBinding().mapFragmentContainer, item.getLabel(), item.getDescription(), false);
        } else {
            // With no item the content stays hidden and the absence is logged.
            this.getBinding().mainContent.setVisibility(View.GONE);
            CrashLog.error(this.getClassName(), "Missing ItemPdv");
        }
    }

    private final void bindItem(PrizeData item) {
        PdvDetailBinding b = this.getBinding();
        ViewUtils.setText(b.ragSoc, item.getFullName());
        ViewUtils.setText(b.insegna, item.getLink());
        // WhatsApp needs both a non-blank link and a positive isPackageEnabled check. The other
        // social icons need only a non-blank value.
        if (!StringsKt.isBlank(item.getExtraInfo2()) && this.isPackageEnabled("com.whatsapp")) {
            ViewUtils.setTintedIcon(b.whatsapp, R.drawable.ic_whatsapp, this.getPalette().getColorBodyButton());
            // Each social button opens the raw value as a link. A button whose value is blank gets
            // neither the icon nor a click listener.
            b.whatsapp.setOnClickListener(view -> openLink(item.getExtraInfo2()));
        }

        if (!StringsKt.isBlank(item.getExtraInfo())) {
            ViewUtils.setTintedIcon(b.facebook, R.drawable.ic_fblist, this.getPalette().getColorBodyButton());
            b.facebook.setOnClickListener(view -> openLink(item.getExtraInfo()));
        }

        if (!StringsKt.isBlank(item.getTitleExtra())) {
            ViewUtils.setTintedIcon(b.twitter, R.drawable.ic_twlist, this.getPalette().getColorBodyButton());
            b.twitter.setOnClickListener(view -> openLink(item.getTitleExtra()));
        }

        if (!StringsKt.isBlank(item.getCaption())) {
            ViewUtils.setTintedIcon(b.instagram, R.drawable.ic_instagram, this.getPalette().getColorBodyButton());
            b.instagram.setOnClickListener(view -> openLink(item.getCaption()));
        }

        if (!StringsKt.isBlank(item.getSecondaryLabel())) {
            ViewUtils.setTintedIcon(b.youtube, R.drawable.ic_youtube, this.getPalette().getColorBodyButton());
            b.youtube.setOnClickListener(view -> openLink(item.getSecondaryLabel()));
        }

        ViewUtils.setText(b.address, item.getSummary());
        // Tapping the address opens the map with the description, label and map title. This is the
        // same call the route action makes.
        b.address.setOnClickListener(view -> openMap(item.getDescription(), item.getLabel(), item.getMapTitle()));
        ViewUtils.setText(b.tel, item.getNote2());
        b.tel.setOnClickListener(view -> dialPhone(item.getNote2()));
        ViewUtils.setText(b.email, item.getSubtitle());
        b.email.setOnClickListener(view -> sendEmail(item.getSubtitle()));
        ViewUtils.setText(b.web, item.getCode());
        b.web.setOnClickListener(view -> openLink(item.getCode()));
        ViewUtils.setText(b.orarioBtn, item.getCategory());
        b.orarioBtn.setOnClickListener(view -> {
            // The arrow is picked from the hours view's visibility at the moment of the tap: down
            // while it is visible, up otherwise.
            b.orarioBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_clock, 0,
                    b.orarioText.getVisibility() == View.VISIBLE ? R.drawable.ic_arrow_down : R.drawable.ic_arrow_up, 0);
            // An expanded hours view collapses. A hidden one expands and fades in, so each tap
            // flips the state that the arrow above was picked from.
            if (b.orarioText.getVisibility() == View.VISIBLE) {
                ViewUtils.collapse(b.orarioText);
            } else {
                ViewUtils.expand(b.orarioText);
                ViewUtils.fadeIn(b.orarioText);
            }
        });
        // The hours text is loaded as HTML into what is a WebView here, since its settings are
        // used below.
        ViewUtils.loadHtml(b.orarioText, item.getFooter(), false);
        // FROM_HTML_MODE_COMPACT keeps block elements separated by single line
        // breaks.
        ViewUtils.setText(b.fullDesc, Html.fromHtml(item.getHint(), Html.FROM_HTML_MODE_COMPACT));
        // One tint list built from the body-text colour is shared by the compound icons of all
        // five contact rows.
        ColorStateList csl = ColorStateList.valueOf(this.getPalette().getColorBodyText());
        TextViewCompat.setCompoundDrawableTintList(b.address, csl);
        TextViewCompat.setCompoundDrawableTintList(b.tel, csl);
        TextViewCompat.setCompoundDrawableTintList(b.email, csl);
        TextViewCompat.setCompoundDrawableTintList(b.web, csl);
        TextViewCompat.setCompoundDrawableTintList(b.orarioBtn, csl);

        // Each list is shown only while at least one of its children is visible.
        LinearLayout socialList = b.socialList;
        // The loop stops at the first visible child. A list whose children are all hidden, or that
        // has no children, becomes GONE.
        Iterator<View> children = ViewGroupKt.getChildren(socialList).iterator();
        // The visibility is decided after setText and the click setup above. It therefore sees
        // whatever visibility those calls left on each child.
        int socialVisibility;
        while (true) {
            if (!children.hasNext()) {
                socialVisibility = View.GONE;
                break;
            }
            if (children.next().getVisibility() == View.VISIBLE) {
                socialVisibility = View.VISIBLE;
                break;
            }
        }
        socialList.setVisibility(socialVisibility);

        // Same first-visible-child rule as for the social list.
        LinearLayout infoList = b.infoList;
        children = ViewGroupKt.getChildren(infoList).iterator();
        int infoVisibility;
        while (true) {
            if (!children.hasNext()) {
                infoVisibility = View.GONE;
                break;
            }
            if (children.next().getVisibility() == View.VISIBLE) {
                infoVisibility = View.VISIBLE;
                break;
            }
        }
        infoList.setVisibility(infoVisibility);

        // Same rule again for the contact rows.
        LinearLayout contactList = b.contactList;
        children = ViewGroupKt.getChildren(contactList).iterator();
        int contactVisibility;
        while (true) {
            if (!children.hasNext()) {
                contactVisibility = View.GONE;
                break;
            }
            if (children.next().getVisibility() == View.VISIBLE) {
                contactVisibility = View.VISIBLE;
                break;
            }
        }
        contactList.setVisibility(contactVisibility);

        // The description card copies the description view's visibility, so an empty description
        // also hides its card.
        b.cardFullDesc.setVisibility(b.fullDesc.getVisibility());
        ViewUtils.styleCard(b.cardContactList, this.getPalette());
        ViewUtils.styleCard(b.cardInfoList, this.getPalette());
        ViewUtils.styleCard(b.cardFullDesc, this.getPalette());
        ViewUtils.styleCard(b.mapCard, this.getPalette());
        b.ragSoc.setTextColor(this.getPalette().getColorBodyText());
        b.insegna.setTextColor(this.getPalette().getColorBodyText());
        b.address.setTextColor(this.getPalette().getColorBodyText());
        b.tel.setTextColor(this.getPalette().getColorBodyText());
        b.email.setTextColor(this.getPalette().getColorBodyText());
        b.web.setTextColor(this.getPalette().getColorBodyText());
        b.orarioBtn.setTextColor(this.getPalette().getColorBodyText());
        b.fullDesc.setTextColor(this.getPalette().getColorBodyText());
        b.fullDesc.setLinkTextColor(this.getPalette().getColorBodyButton());
        // The hours page is drawn at 90 percent of normal text size.
        b.orarioText.getSettings().setTextZoom(90);
    }

    private final void buildActions(PdvParams params, PrizeData item) {
        // names and actions are parallel lists. Every branch adds a label and then its runnable,
        // so index k of names labels index k of actions in the popup menu.
        List<String> names = new ArrayList<>();
        List<Runnable> actions = new ArrayList<>();
        // This becomes true once both the values and keys arrays are non-empty, even if no code
        // qualifies. In that case the default actions below are skipped and the menu can end up
        // empty.
        boolean customActions = false;
        if (params != null) {
            String[] values = params.getActionValori();
            if (values.length != 0) {
                String[] keys = params.getActionChiavi();
                if (keys.length != 0) {
                    // Action codes come from the params; each one is offered only when the item has the data it needs.
                    for (int i = 0; i < params.getActionValori().length; ++i) {
                        // Any exception while handling one index is logged with code "35-", and
                        // the loop goes on to the next index.
                        try {
                            String key = params.getActionChiavi()[i];
                            if (key != null) {
                                String name;
                                Runnable action;
                                // Each case constant is String.hashCode of the code compared
                                // inside it. For example, "01" gives 48*31+49 = 1537 and "07"
                                // gives 1543. The equals check guards against other strings with
                                // the same hash, which fall to continue.
                                switch (key.hashCode()) {
                                    case 1537:
                                        // Add favourite is offered only when the item is not
                                        // enabled and has a status id. Code "02" is the opposite,
                                        // needing enabled plus status.
                                        if (key.equals("01") && !item.isEnabled() && !StringsKt.isBlank(item.getStatus())) {
                                            name = this.getString(R.string.lbl_aggiungipreferito);
                                            names.add(name);
                                            action = () -> getViewModel().addFavorite(item.getStatus());
                                        } else {
                                            // continue skips the actions.add below, so a label is
                                            // never added without its runnable.
                                            continue;
                                        }

                                        actions.add(action);
                                        break;
                                    case 1538:
                                        if (key.equals("02") && item.isEnabled() && !StringsKt.isBlank(item.getStatus())) {
                                            name = this.getString(R.string.lbl_toglipreferito);
                                            names.add(name);
                                            action = () -> getViewModel().removeFavorite(item.getStatus());
                                        } else {
                                            continue;
                                        }

                                        actions.add(action);
                                        break;
                                    case 1539:
                                        // The gallery action needs the gallery reference in value2
                                        // and passes the full name as the gallery title.
                                        if (key.equals("03") && !StringsKt.isBlank(item.getValue2())) {
                                            name = this.getString(R.string.lbl_mostragalleria);
                                            names.add(name);
                                            action = () -> openGallery(item.getValue2(), item.getFullName());
                                        } else {
                                            continue;
                                        }

                                        actions.add(action);
                                        break;
                                    case 1540:
                                        if (key.equals("04") && !StringsKt.isBlank(item.getDescription()) && !StringsKt.isBlank(item.getLabel())) {
                                            name = this.getString(R.string.lbl_mostrapercorso);
                                            names.add(name);
                                            action = () -> openMap(item.getDescription(), item.getLabel(), item.getMapTitle());
                                        } else {
                                            continue;
                                        }

                                        actions.add(action);
                                        break;
                                    case 1541:
                                        if (key.equals("05") && !StringsKt.isBlank(item.getCode())) {
                                            // Codes 05 to 07 take their label from the values
                                            // array at the same index. Codes 01 to 04 use fixed
                                            // string resources.
                                            name = params.getActionValori()[i];
                                            names.add(name);
                                            action = () -> openLink(item.getCode());
                                        } else {
                                            continue;
                                        }

                                        actions.add(action);
                                        break;
                                    case 1542:
                                        if (key.equals("06") && !StringsKt.isBlank(item.getNote2())) {
                                            name = params.getActionValori()[i];
                                            names.add(name);
                                            action = () -> dialPhone(item.getNote2());
                                        } else {
                                            continue;
                                        }

                                        actions.add(action);
                                        break;
                                    case 1543:
                                        if (key.equals("07") && !StringsKt.isBlank(item.getSubtitle())) {
                                            name = params.getActionValori()[i];
                                            names.add(name);
                                            action = () -> sendEmail(item.getSubtitle());
                                        } else {
                                            continue;
                                        }

                                        actions.add(action);
                                        break;
                                    // Null keys and unknown codes add nothing.
                                    default:
                                        continue;
                                }
                            }
                        } catch (Exception e) {
                            CrashLog.error(this.getClassName(), "35-", e);
                        }
                    }

                    customActions = true;
                }
            }
        }

        // Defaults are used only when no custom codes were configured and the service-number
        // setting is off.
        if (!customActions && !Utility.isServiceNumPdvEnabled(this)) {
            if (!StringsKt.isBlank(item.getStatus())) {
                String name;
                Runnable action;
                // Only one favourite entry is added, chosen by isEnabled: remove when enabled, add
                // otherwise.
                if (item.isEnabled()) {
                    name = this.getString(R.string.lbl_toglipreferito);
                    names.add(name);
                    action = () -> getViewModel().removeFavorite(item.getStatus());
                } else {
                    name = this.getString(R.string.lbl_aggiungipreferito);
                    names.add(name);
                    action = () -> getViewModel().addFavorite(item.getStatus());
                }

                actions.add(action);
            }

            if (!StringsKt.isBlank(item.getValue2())) {
                String galleryName = this.getString(R.string.lbl_mostragalleria);
                names.add(galleryName);
                actions.add(() -> openGallery(item.getValue2(), item.getFullName()));
            }

            if (!StringsKt.isBlank(item.getDescription()) && !StringsKt.isBlank(item.getLabel())) {
                String routeName = this.getString(R.string.lbl_mostrapercorso);
                names.add(routeName);
                actions.add(() -> openMap(item.getDescription(), item.getLabel(), item.getMapTitle()));
            }
        }

        // The header action button is bound only when at least one action exists. With none, it is
        // left as it is.
        if (!actions.isEmpty()) {
            HeaderBinding header = this.getBinding().header;
            this.bindActionHeaderButton(header,
                    view -> DialogUtils.showMenu(view, names, actions, this.getPalette().getMenuType()));
        }
    }

    private final void showPhotoSlider(String activiteImg) {
        try {
            // A blank image string shows no slider. Any failure while building it is logged with
            // code "40-".
            if (!StringsKt.isBlank(activiteImg)) {
                ImageSliderBinding slider = this.getBinding().pdvdettaglioSlider;
                // The string is split on the literal '|' with no limit. For example, "a.jpg|b.jpg"
                // gives two slides.
                String[] img = (String[]) new Regex("\\|").split(activiteImg, 0).toArray(new String[0]);
                // The image size bucket is chosen from the current screen width.
                Size sizeCategory = ImageOptions.factory.sizeFor(this.getScreenWidth());
                long slideDuration = SettingsUtility.getSlideDurationMs(this);
                ColorPalette pal = this.getPalette();
                CoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(this);
                // The strip is created for its effect on the slider and is not stored. It works
                // within the activity's lifecycle scope.
                new CouponImageStrip(slider, img, sizeCategory, slideDuration, pal, scope);
            }
        } catch (Exception e) {
            CrashLog.error(this.getClassName(), "40-", e);
        }
    }

    private final void openGallery(String rifGalleria, String ragSoc) {
        Intent intent = new Intent(this, GalleriaActivity.class);
        // TITOLO carries a string resource id, an int, not the title text. GALLERIA and RAGSOC
        // carry the gallery reference and the name.
        intent.putExtra("TITOLO", R.string.title_galleria);
        intent.putExtra("GALLERIA", rifGalleria);
        intent.putExtra("RAGSOC", ragSoc);
        this.startActivity(intent);
    }

    private final void sendEmail(String email) {
        try {
            // SENDTO with a mailto URI limits the handlers to email apps, and the chooser has an
            // empty title. Failures, such as no app to handle it, are logged with code "72-".
            Intent emailIntent = new Intent("android.intent.action.SENDTO");
            emailIntent.setData(Uri.parse("mailto:" + email));
            String[] recipients = new String[]{"".trim()};
            emailIntent.putExtra("android.intent.extra.EMAIL", recipients);
            this.startActivity(Intent.createChooser(emailIntent, ""));
        } catch (Exception e) {
            CrashLog.error(this.getClassName(), "72-", e);
        }
    }

    private final void dialPhone(String tel) {
        try {
            // The number is trimmed before it goes into the tel URI. For example, " 055 123 "
            // becomes "tel:055 123".
            Uri phoneNumber = Uri.parse("tel:" + tel.trim());
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
            // Failures are logged with code "71-".
            this.startActivity(new Intent("android.intent.action.DIAL", phoneNumber));
        } catch (Exception e) {
            CrashLog.error(this.getClassName(), "71-", e);
        }
    }
}
