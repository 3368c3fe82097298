/*
 * Shows one coupon passed in the launching intent under "item". onCreate colours every view from
 * the palette and derives a status from row text 1, where blank means "N". From that status and
 * the PARAM02/PARAM03 extras it makes the action icons visible and fills menuItems2, then fills
 * the title, prices and extra rows. Icons and menu entries open the barcode, QR code or info
 * screens, a URI taken from the booking title, or a confirmation dialog that sends a
 * CouponImmediateRequest. onHostCallResult handles that reply by reopening CouponListActivity with
 * the PARAM extras this screen received.
 */
package it.nbf.jalvoro.view.coupon;

import app.api.ApiRequest;
import app.binding.CouponDetailBinding;
import app.booking.BookingItem;
import app.booking.ImageOptions;
import app.jalvoro.model.EmptyForm;
import app.util.CouponImageStrip;
import app.util.CrashLog;
import app.util.SettingsUtility;
import app.util.Utility;
import menu.ActionItem;
import it.nbf.jalvoro.R;
import it.nbf.jalvoro.util.dialog.AlertDialogBuilder;
import it.nbf.jalvoro.util.dialog.DialogUtils;
import it.nbf.jalvoro.view.BaseHeaderActivity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.w3c.dom.Document;

public class CouponDetailActivity extends BaseHeaderActivity {
    /**
     * Set in onCreate from the "item" extra. When it is null, onCreate returns before any icon
     * listener or menu entry is added.
     */
    private BookingItem coupon;
    /**
     * Header popup entries built in onCreate from the status and the PARAM02/PARAM03 extras. Their
     * count decides whether the action header button is set up or hidden, and
     * onActionHeaderButtonClick reads them in insertion order.
     */
    private final List<ActionItem> menuItems2 = new ArrayList<>();

    /**
     * priceFormat below is this same object, only cast, so the pattern applied in onCreate changes
     * both. The Italian symbols keep a comma as decimal separator.
     */
    private final NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.ITALY);
    private final DecimalFormat priceFormat = (DecimalFormat) numberFormat;

    /**
     * Holds the PREVACT extra. "N" selects the menu button in onCreate, and "C" makes the back
     * button reopen CouponListActivity. getStringExtra returns null when the extra is absent; then
     * the equals calls throw and the surrounding catch blocks handle it.
     */
    private String previousActivity = "N";

    /**
     * Click handler of urlLayout, the large link button that is shown only when the link icon is
     * the single visible action.
     */
    private void onPriceClick(View v){
        openLink();
    }

    /**
     * View-taking variant used as the barcode icon listener, wired only for status "A";
     * openBarcodeScreen does the same for the menu. The coupon's getStatus value travels as
     * CODICE.
     */
    private void openBarcode(View v){
        Intent intent = new Intent(this, CouponBarcodeActivity.class);
        intent.putExtra("CODICE", (coupon.getStatus()));
        // If reading the title throws, the default coupon title is sent instead so the next screen
        // still has a heading.
        try{
            intent.putExtra("TITOLO", coupon.getSectionTitle());
        }catch(Exception ex){
            intent.putExtra("TITOLO", getString(R.string.title_def_coupon));
            CrashLog.error(getClassName(), "7-", ex);
        }
        startActivityWithTransition(intent);
    }

    /**
     * QR code counterpart of openBarcode, also wired as an icon listener only for status "A".
     */
    private void openQrCode(View v){
        Intent intent = new Intent(this, CouponQRCodeActivity.class);
        intent.putExtra("CODICE", (coupon.getStatus()));
        try{
            intent.putExtra("TITOLO", coupon.getSectionTitle());
        }catch(Exception ex){
            intent.putExtra("TITOLO", getString(R.string.title_def_coupon));
            CrashLog.error(getClassName(), "8-", ex);
        }
        startActivityWithTransition(intent);
    }

    /**
     * Listener of the request icon, set only when the status is "N".
     */
    private void onRequestClick(View v){
        showRequestDialog();
    }

    /**
     * Listener of the link icon. The booking title string is parsed as the URI of an ACTION_VIEW
     * intent, and a failure to start any activity is only logged.
     */
    private void onUrlClick(View v){
        try {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(coupon.getBookingTitle())));
        } catch (Exception ex) {
            CrashLog.error(getClassName(), "11-", ex);
        }
    }

    /**
     * Menu action for code "05" and for the default info entry. Unlike the barcode screens, it
     * also passes the row text 1 value as STATOCOUPON.
     */
    private void openInfoScreen(){
        Intent intent = new Intent(this, CouponInfoActivity.class);
        intent.putExtra("CODICE", (coupon.getStatus()));
        intent.putExtra("STATOCOUPON", (coupon.getRowText1()));
        try{
            intent.putExtra("TITOLO", coupon.getSectionTitle());
        }catch(Exception ex){
            intent.putExtra("TITOLO", getString(R.string.title_def_coupon));
            CrashLog.error(getClassName(), "4-", ex);
        }
        startActivityWithTransition(intent);
    }

    /**
     * No-argument form so it fits ActionItem. Used by menu entries for code "01" and by the
     * default barcode entry under status "A".
     */
    private void openBarcodeScreen(){
        Intent intent = new Intent(this, CouponBarcodeActivity.class);
        intent.putExtra("CODICE", (coupon.getStatus()));
        try{
            intent.putExtra("TITOLO", coupon.getSectionTitle());
        }catch(Exception ex){
            CrashLog.error(getClassName(), "71-", ex);
            intent.putExtra("TITOLO", getString(R.string.title_def_coupon));
        }
        startActivityWithTransition(intent);
    }

    /**
     * Menu action for code "02" and for the default QR entry under status "A".
     */
    private void openQrCodeScreen(){
        Intent intent = new Intent(this, CouponQRCodeActivity.class);
        intent.putExtra("CODICE", (coupon.getStatus()));
        try{
            intent.putExtra("TITOLO", coupon.getSectionTitle());
        }catch(Exception ex){
            CrashLog.error(getClassName(), "72-", ex);
            intent.putExtra("TITOLO", getString(R.string.title_def_coupon));
        }
        startActivityWithTransition(intent);
    }


    /**
     * Reached through onPriceClick; it parses and opens the booking title the same way as
     * onUrlClick and openUrl.
     */
    public void openLink() {
        try {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(coupon.getBookingTitle())));
        } catch (Exception ex) {
            CrashLog.error(getClassName(), "73-", ex);
        }
    }

    @Override
    public void onBackHeaderButtonClick(View view)
    {

        // The superclass handler runs first. Only a previousActivity of "C" then launches a new
        // CouponListActivity carrying the six PARAM extras, the title and LASTSEARCHEDTAB; any
        // other value is just logged.
        super.onBackHeaderButtonClick(view);
        try{
            if(previousActivity.equals("C")){
                Intent intent = new Intent(this, CouponListActivity.class);
                intent.putExtra("PARAM01", getIntent().getStringExtra("PARAM01"));
                intent.putExtra("PARAM02", getIntent().getStringExtra("PARAM02"));
                intent.putExtra("PARAM03", getIntent().getStringExtra("PARAM03"));
                intent.putExtra("PARAM04", getIntent().getStringExtra("PARAM04"));
                intent.putExtra("PARAM05", getIntent().getStringExtra("PARAM05"));
                intent.putExtra("PARAM06", getIntent().getStringExtra("PARAM06"));
                try{
                    intent.putExtra("TITOLO", coupon.getSectionTitle());
                }catch(Exception ex){
                    CrashLog.error(getClassName(), "81-", ex);
                    intent.putExtra("TITOLO", "");
                }
                try{
                    // Defaults to tab 0 when the extra is missing.
                    intent.putExtra("LASTSEARCHEDTAB", getIntent().getIntExtra("LASTSEARCHEDTAB",0));
                }catch(Exception ex){
                    CrashLog.error(getClassName(), "82-", ex);
                }
                startActivityWithTransition(intent);
            }else{
                CrashLog.log(getClassName(), "errore click indietro");
            }
        }catch(Exception ex){
            CrashLog.error(getClassName(), "83-", ex);
        }
    }


    @Override
    public void onActionHeaderButtonClick(View view)
    {
        super.onActionHeaderButtonClick(view);
        // With no entries, nothing opens. Labels and actions are mapped from the same list in the
        // same order, so the i-th label triggers the i-th action.
        if(!menuItems2.isEmpty()) {
            DialogUtils.showMenu(view, menuItems2.stream().map(ActionItem::getLabel).collect(Collectors.toList()), menuItems2.stream().map(ActionItem::getAction).collect(Collectors.toList()), getPalette().getMenuType());
        }
    }

    @Override
    public void onHostCallResult(boolean success, Document document, ApiRequest request, String errorMessage) {
        try {
            if (success) {
                // Only the CouponImmediateRequest sent by sendCouponRequest is acted on; other
                // successful replies change nothing here.
                if (request instanceof ApiRequest.CouponImmediateRequest) {
                    // The reply is parsed with error display enabled. When the form is not
                    // successful, this method does nothing further.
                    EmptyForm form = (EmptyForm) new EmptyForm(this).setDocument(document).setShowErrors(true).parse();

                    if (form.isSuccessful()) {
                        // After a successful request, the list screen is reopened with the PARAM
                        // extras, title and last tab this screen received, just as the back button
                        // does for "C".
                        Intent intent = new Intent(this, CouponListActivity.class);
                        intent.putExtra("PARAM01", getIntent().getStringExtra("PARAM01"));
                        intent.putExtra("PARAM02", getIntent().getStringExtra("PARAM02"));
                        intent.putExtra("PARAM03", getIntent().getStringExtra("PARAM03"));
                        intent.putExtra("PARAM04", getIntent().getStringExtra("PARAM04"));
                        intent.putExtra("PARAM05", getIntent().getStringExtra("PARAM05"));
                        intent.putExtra("PARAM06", getIntent().getStringExtra("PARAM06"));
                        try {
                            intent.putExtra("TITOLO", coupon.getSectionTitle());
                        } catch (Exception ex) {
                            CrashLog.error(getClassName(), "61-", ex);
                            intent.putExtra("TITOLO", "");
                        }
                        try {
                            intent.putExtra("LASTSEARCHEDTAB", getIntent().getIntExtra("LASTSEARCHEDTAB", 0));
                        } catch (Exception ex) {
                            CrashLog.error(getClassName(), "82-", ex);
                        }
                        startActivityWithTransition(intent);
                    }
                }
            } else {

                // The host call failed, so its error message is shown.
                DialogUtils.showError(this, errorMessage );
            }
        }catch(Exception ex){
            CrashLog.error(getClassName(), "70-", ex);
            // Any exception while parsing the reply or building the navigation ends in a generic
            // error dialog.
            DialogUtils.showGenericError(this);
        }

    }

    /**
     * Sends the coupon's status value as the request parameter. The reply arrives later in
     * onHostCallResult.
     */
    private void sendCouponRequest(DialogInterface dialog, int which) {
        fetchDocument(
            new ApiRequest.CouponImmediateRequest(coupon.getStatus())
        );
    }

    /**
     * Public handler taking a View that opens the same confirmation dialog as the request icon.
     */
    public void coupondettaglio_onRichiediCouponClick(View v) {
        showRequestDialog();
    }

    /**
     * The question is built from the request message followed by the coupon title in quotes and
     * bold, rendered as compact HTML. OK sends the request, while Cancel only closes the dialog.
     */
    public void showRequestDialog() {
        new AlertDialogBuilder(this)
            .setMessage(Html.fromHtml(String.format("%1s \"<strong>%2s</strong>\"?", getString(R.string.richiedi_coupon_message), coupon.getSectionTitle()), Html.FROM_HTML_MODE_COMPACT))
            .setPositiveButton(R.string.btn_ok, (dialog, which) -> sendCouponRequest(dialog, which))
            .setNegativeButton(R.string.btn_annulla, null)
            .show();
    }


    /**
     * Order matters. All action icons and both large buttons start hidden before the coupon is
     * read, so the visibility set while building the menu is exactly what the icon count further
     * down sees.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CouponDetailBinding binding = CouponDetailBinding.inflate(getLayoutInflater());

        setContentView(binding.getRoot());

        // Two fixed decimals for prices; with Italian symbols, 12.5 prints as "12,50".
        priceFormat.applyPattern("0.00");

        binding.barcodeImage.setVisibility(View.GONE);
        binding.qrCodeImage.setVisibility(View.GONE);
        binding.requestImage.setVisibility(View.GONE);
        binding.requestUrlImage.setVisibility(View.GONE);
        binding.infoImage.setVisibility(View.GONE);
        binding.requestCouponLayout.setVisibility(View.GONE);
        binding.urlLayout.setVisibility(View.GONE);

        // urlLayout gets its listener here but becomes visible only later, when the link icon is
        // the single visible action.
        binding.urlLayout.setOnClickListener(this::onPriceClick);

        coupon = (BookingItem) BaseHeaderActivity.getParcelableCompat(getIntent().getExtras(), "item", BookingItem.class);

        // Without a coupon, only a message is shown; the header, menu and texts stay unfilled.
        if(this.coupon == null){
            CrashLog.log(getClassName(), "Error retrieving coupon data");
            DialogUtils.showMessage(this, "Error retrieving coupon data");
            return;
        }

        String headerTitle = this.coupon.getSectionTitle();
        // A blank section title falls back to the default coupon title.
        setHeaderTitle(headerTitle.isBlank() ? getString(R.string.title_def_coupon) : headerTitle);
        binding.header.getRoot().setBackgroundColor(getPalette().getColorHeaderBg());

        String status = "";

        // A blank row text 1 counts as status "N". Any value other than "A" or "N" (case ignored)
        // gets neither set of icon listeners nor any menu entry.
        if(this.coupon.getRowText1().isBlank())
            status = "N";
        else
            status = this.coupon.getRowText1();

        binding.subtitleText.setTextColor(getPalette().getColorBodyText());
        binding.titleText.setTextColor(getPalette().getColorBodyText());
        binding.characteristic1Text.setTextColor(getPalette().getColorBodyText());
        binding.characteristic2Text.setTextColor(getPalette().getColorBodyText());
        binding.characteristic3Text.setTextColor(getPalette().getColorBodyText());
        binding.characteristic4Text.setTextColor(getPalette().getColorBodyText());
        binding.pdvText.setTextColor(getPalette().getColorBodyText());
        binding.row1Text.setTextColor(getPalette().getColorBodyText());
        binding.row2Text.setTextColor(getPalette().getColorBodyText());
        binding.row3Text.setTextColor(getPalette().getColorBodyText());

        binding.barcodeImage.setColorFilter(getPalette().getColorBodyButton(), PorterDuff.Mode.SRC_ATOP);
        binding.qrCodeImage.setColorFilter(getPalette().getColorBodyButton(), PorterDuff.Mode.SRC_ATOP);
        binding.requestImage.setColorFilter(getPalette().getColorBodyButton(), PorterDuff.Mode.SRC_ATOP);
        binding.requestUrlImage.setColorFilter(getPalette().getColorBodyButton(), PorterDuff.Mode.SRC_ATOP);
        binding.infoImage.setColorFilter(getPalette().getColorBodyButton(), PorterDuff.Mode.SRC_ATOP);
        binding.titleText.setLinkTextColor(getPalette().getColorBodyButton());
        binding.subtitleText.setLinkTextColor(getPalette().getColorBodyButton());

        // The large request and link buttons invert the colours: the icon and text use the header
        // background colour, while their background is tinted with the body button colour.
        binding.requestCouponImage.setColorFilter(getPalette().getColorHeaderBg());
        binding.requestCouponText.setText(getString(R.string.lbl_richiedi).toUpperCase(Locale.ROOT));
        binding.requestCouponText.setTextColor(getPalette().getColorHeaderBg());
        binding.requestCouponLayout.getBackground().setColorFilter(getPalette().getColorBodyButton(), PorterDuff.Mode.SRC_ATOP);
        binding.urlImage.setColorFilter(getPalette().getColorHeaderBg());
        binding.urlText.setTextColor(getPalette().getColorHeaderBg());
        binding.urlLayout.getBackground().setColorFilter(getPalette().getColorBodyButton(), PorterDuff.Mode.SRC_ATOP);

        // The info icon gets its listener for every status, but it becomes visible only through
        // code "05".
        binding.infoImage.setOnClickListener(this::openCouponInfo);

        if(status.equalsIgnoreCase("A")){
            binding.barcodeImage.setOnClickListener(this::openBarcode);
            binding.qrCodeImage.setOnClickListener(this::openQrCode);
        }else if(status.equalsIgnoreCase("N")){
            binding.requestImage.setOnClickListener(this::onRequestClick);
            binding.requestUrlImage.setOnClickListener(this::onUrlClick);
        }

        // The link label is the coupon code, set only when both the booking title (used as the
        // URI) and the code are non-blank.
        if(!this.coupon.getBookingTitle().isBlank() && !this.coupon.getCode().isBlank()) {
            binding.urlText.setText(this.coupon.getCode());
        }

        try{
            // When PREVACT is absent this is null, so the equals below throws and its catch sets
            // up the menu button.
            this.previousActivity = getIntent().getStringExtra("PREVACT");

        }catch(Exception ex){
            CrashLog.error(getClassName(), "20-", ex);
            this.previousActivity = "N";
        }

        try{
            // Menu button for "N", back button for any other value.
            if(this.previousActivity.equals("N")) {
                setupMenuButton();
            } else {
                initBackButton();
            }
        }catch(Exception ex){
            setupMenuButton();
            CrashLog.error(getClassName(), "21-", ex);
        }

        // Connection state is refreshed right before it is read. When offline, the menu stays
        // empty, the icons stay hidden and only a no-connection dialog is shown.
        updateConnectionState();

        if(getConnected())
        {
            try{
                if(status.equalsIgnoreCase("A")){
                    // Unless both PARAM02 (labels) and PARAM03 (action codes) are non-empty, the
                    // default set applies: barcode, QR and info entries, with only the barcode and
                    // QR icons shown.
                    if(getIntent().getStringExtra("PARAM02") == null || getIntent().getStringExtra("PARAM02").equals("") || getIntent().getStringExtra("PARAM03") == null || getIntent().getStringExtra("PARAM03").equals("")){
                        menuItems2.add(
                                new ActionItem(getString(R.string.lbl_mostrabarcode), this::openBarcodeScreen)
                        );
                        menuItems2.add(
                                new ActionItem(getString(R.string.lbl_mostraqrcode), this::openQrCodeScreen)
                        );
                        menuItems2.add(
                                new ActionItem(getString(R.string.lbl_maggiori_informazioni), this::openInfoScreen)
                        );

                        binding.barcodeImage.setVisibility(View.VISIBLE);
                        binding.qrCodeImage.setVisibility(View.VISIBLE);
                    }else{
                        menuItems2.clear();
                        binding.barcodeImage.setVisibility(View.GONE);
                        binding.qrCodeImage.setVisibility(View.GONE);

                        // Labels and codes are split on "|" and paired by index; limit -1 keeps
                        // trailing empty fields. For example, "X|Y" with "01|05" yields a barcode
                        // entry and an info entry and shows both icons. A code list shorter than
                        // the label list throws on the index, which is logged for that item and
                        // skips it.
                        String[] valori = getIntent().getStringExtra("PARAM02").split("\\|", -1);
                        String[] codiciAzioniDettaglio = getIntent().getStringExtra("PARAM03").split("\\|", -1);

                        for (int i = 0; i < valori.length; i++) {
                            try{
                                // Only codes 01, 02 and 05 are recognised under status "A"; other
                                // codes add nothing.
                                switch (codiciAzioniDettaglio[i]) {
                                    case "01":
                                        menuItems2.add(
                                                new ActionItem(valori[i], this::openBarcodeScreen)
                                        );
                                        binding.barcodeImage.setVisibility(View.VISIBLE);
                                        break;
                                    case "02":
                                        menuItems2.add(
                                                new ActionItem(valori[i], this::openQrCodeScreen)
                                        );
                                        binding.qrCodeImage.setVisibility(View.VISIBLE);
                                        break;
                                    case "05":
                                        menuItems2.add(
                                                new ActionItem(valori[i], this::openInfoScreen)
                                        );
                                        binding.infoImage.setVisibility(View.VISIBLE);
                                        break;
                                }
                            }
                            catch(Exception ex)
                            {
                                CrashLog.error(getClassName(), "32-", ex);
                            }
                        }
                    }
                }else if(status.equalsIgnoreCase("N")){
                    if(getIntent().getStringExtra("PARAM02") == null || getIntent().getStringExtra("PARAM02").equals("") || getIntent().getStringExtra("PARAM03") == null || getIntent().getStringExtra("PARAM03").equals("")){
                        // The request entry needs row param 5 equal to "s" (case ignored). The
                        // info entry is always added, but its icon stays hidden in this default
                        // set.
                        if(this.coupon.getRowParam5().equalsIgnoreCase("s")) {
                            menuItems2.add(
                                    new ActionItem(getString(R.string.lbl_richiedicoupon), this::showRequestDialog)
                            );
                            binding.requestImage.setVisibility(View.VISIBLE);
                        }

                        if(!this.coupon.getBookingTitle().isBlank() && !this.coupon.getCode().isBlank()) {
                            menuItems2.add(
                                    new ActionItem(this.coupon.getCode(), this::openUrl)
                            );
                            binding.requestUrlImage.setVisibility(View.VISIBLE);
                        }

                        menuItems2.add(
                                new ActionItem(getString(R.string.lbl_maggiori_informazioni), this::openInfoScreen)
                        );
                    }else{
                        menuItems2.clear();
                        // Same index pairing as for status "A", with code 03 for a request (if row
                        // param 5 is "s"), 04 for the link (if booking title and code are set) and
                        // 05 for info. Each pair adds at most one entry, since a code matches only
                        // one of the checks.
                        String[] valori = getIntent().getStringExtra("PARAM02").split("\\|", -1);
                        String[] codiciAzioniDettaglio = getIntent().getStringExtra("PARAM03").split("\\|", -1);
                        for (int j = 0; j < valori.length; j++) {
                            try{
                                if(codiciAzioniDettaglio[j].equals("03") && this.coupon.getRowParam5().equalsIgnoreCase("s")){
                                    menuItems2.add(
                                            new ActionItem(valori[j], this::showRequestDialog)
                                    );
                                    binding.requestImage.setVisibility(View.VISIBLE);
                                }
                                if(codiciAzioniDettaglio[j].equals("04") && !this.coupon.getBookingTitle().isBlank() && !this.coupon.getCode().isBlank()){
                                    menuItems2.add(
                                            new ActionItem(valori[j], this::openUrl)
                                    );
                                    binding.requestUrlImage.setVisibility(View.VISIBLE);
                                }
                                if(codiciAzioniDettaglio[j].equals("05")){
                                    menuItems2.add(
                                            new ActionItem(valori[j], this::openInfoScreen)
                                    );
                                    binding.infoImage.setVisibility(View.VISIBLE);
                                }
                            }
                            catch(Exception ex)
                            {
                                CrashLog.error(getClassName(), "33-", ex);
                            }
                        }
                    }
                }

                // The header action button is set up only when at least one entry exists; an
                // exception while building the entries also hides the buttons.
                if(menuItems2.size() > 0)
                    this.setupActionHeaderButton(binding.header);
                else
                    hideActionButtons();
            }catch(Exception ex){
                CrashLog.error(getClassName(), "40-", ex);
                hideActionButtons();
            }

            // Counts visible icons. When exactly one is visible and it is the request or link
            // icon, the icon row is replaced by the matching large button. Example: status "N", no
            // PARAM extras, row param 5 "s" and a blank booking title leave only the request icon
            // visible (info stays hidden). tot is then 1, so the large request button shows.
            int tot = 0;
            if(binding.barcodeImage.getVisibility() == View.VISIBLE)
                tot++;
            if(binding.qrCodeImage.getVisibility() == View.VISIBLE)
                tot++;
            if(binding.requestImage.getVisibility() == View.VISIBLE)
                tot++;
            if(binding.requestUrlImage.getVisibility() == View.VISIBLE)
                tot++;
            if (binding.infoImage.getVisibility() == View.VISIBLE)
                tot++;

            if(tot == 1){
                if(binding.requestImage.getVisibility() == View.VISIBLE){
                    binding.buttonsLayout.setVisibility(View.GONE);
                    binding.requestCouponLayout.setVisibility(View.VISIBLE);
                }

                if(binding.requestUrlImage.getVisibility() == View.VISIBLE){
                    binding.buttonsLayout.setVisibility(View.GONE);
                    binding.urlLayout.setVisibility(View.VISIBLE);
                }
            }


            try{
                // Title and subtitle are shown when non-blank and otherwise just emptied; if
                // reading them throws, the view is hidden.
                if(!this.coupon.getSectionTitle().isBlank())
                {
                    binding.titleText.setVisibility(View.VISIBLE);
                    binding.titleText.setText(this.coupon.getSectionTitle());
                }
                else
                {
                    binding.titleText.setText("");
                }
            }catch(Exception ex){
                CrashLog.error(getClassName(), "41-", ex);
                binding.titleText.setVisibility(View.GONE);
            }

            try{
                if(!this.coupon.getBookingTime().isBlank())
                {
                    binding.subtitleText.setVisibility(View.VISIBLE);
                    binding.subtitleText.setText(this.coupon.getBookingTime());
                }
                else
                {
                    binding.subtitleText.setText("");
                }
            }catch(Exception ex){
                CrashLog.error(getClassName(), "42-", ex);
                binding.subtitleText.setVisibility(View.GONE);
            }

            // When setTextOrHide leaves the view visible, its text is rewritten with the
            // lbl_pdv_coupon label on its own first line.
            Utility.setTextOrHide(binding.pdvText, this.coupon.getRowParam2());

            if(binding.pdvText.getVisibility() == View.VISIBLE){
                binding.pdvText.setText(getString(R.string.lbl_pdv_coupon) + "\n" + this.coupon.getRowParam2());
            }

            try{
                // Row text 2 is a "|"-separated list handed to CouponImageStrip. It receives the
                // slider view, an image size for the screen width, the configured slide duration,
                // the palette and the activity scope; a blank row text 2 skips this step.
                if(!coupon.getRowText2().isBlank()) {
                    new CouponImageStrip(
                        binding.slider,
                        coupon.getRowText2().split("\\|", -1),
                        ImageOptions.factory.sizeFor(getScreenWidth()),
                        SettingsUtility.getSlideDurationMs(this),
                        getPalette(),
                        getActivityScope()
                    );
                }
            }catch(Exception ex){
                CrashLog.error(getClassName(), "50-", ex);
            }

            try{
                // Row param 4 picks the layout, case ignored. "P" gives two price lines, "s" one
                // centred bold discount line, and "a" one centred bold line with row param 3; any
                // other value leaves the layout defaults.
                if(coupon.getRowParam4().equalsIgnoreCase("P")){
                    binding.row1Layout.setVisibility(View.VISIBLE);
                    binding.row2Layout.setVisibility(View.VISIBLE);

                    binding.characteristic1Text.setVisibility(View.VISIBLE);
                    binding.characteristic2Text.setVisibility(View.VISIBLE);
                    binding.characteristic1Text.setVisibility(View.GONE);

                    // Prices are stored in hundredths in row param 1 and row param 5. "1999"
                    // becomes 19.99, is formatted as "19,99" and is prefixed by the currency
                    // preference, which defaults to the lbl_euro string. The replace turns any
                    // remaining dot in that whole suffix into a comma.
                    binding.characteristic2Text.setText(getString(R.string.lbl_prezzointero) + (" "+ preferences.getString("pref_servimportovaluta", getString(R.string.lbl_euro))+ " " + priceFormat.format(Float.parseFloat(coupon.getRowParam1()) / 100.0)).replace('.', ','));
                    binding.characteristic3Text.setVisibility(View.GONE);
                    binding.characteristic4Text.setText(getString(R.string.lbl_prezzocouponiamo) + (" "+ preferences.getString("pref_servimportovaluta", getString(R.string.lbl_euro))+ " " + priceFormat.format(Float.parseFloat(coupon.getRowParam5()) / 100.0)).replace('.', ','));
                    // Weights 0.6 and 0.4 split the row width between the two price views, with
                    // scaleDimension(15) margins on each side.
                    LinearLayout.LayoutParams fullPriceParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.6F);
                    fullPriceParams.setMargins(scaleDimension(15), 0, scaleDimension(15), 0);
                    binding.characteristic1Text.setLayoutParams(fullPriceParams);
                    LinearLayout.LayoutParams couponPriceParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.4F);
                    couponPriceParams.setMargins(scaleDimension(15), 0, scaleDimension(15), 0);
                    binding.characteristic2Text.setLayoutParams(couponPriceParams);
                }else if(coupon.getRowParam4().equalsIgnoreCase("s")){
                    binding.row1Layout.setVisibility(View.VISIBLE);
                    binding.row2Layout.setVisibility(View.GONE);

                    binding.characteristic2Text.setVisibility(View.VISIBLE);
                    // The discount text is row text 3 placed between the discount and percent
                    // labels.
                    binding.characteristic2Text.setText(getString(R.string.lbl_sconto) + " "+ coupon.getRowText3() + " " + getString(R.string.lbl_perc));
                    binding.characteristic2Text.setGravity(Gravity.CENTER);
                    android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(scaleDimension(15), 0, scaleDimension(15), 0);
                    binding.characteristic2Text.setLayoutParams(params);
                    try {
                        binding.characteristic2Text.setTypeface(null, Typeface.BOLD);
                    }catch (Exception exx){
                        CrashLog.error(getClassName(), "51-", exx);
                    }
                    try {
                        binding.characteristic2Text.setTextColor(getPalette().getColorBodyButton());
                    }catch (Exception exc){
                        CrashLog.error(getClassName(), "52-", exc);
                        // If reading the palette colour throws, a colour built by concatenating
                        // two string resources is parsed instead.
                        binding.characteristic2Text.setTextColor(Color.parseColor(getResources().getString(R.string.lbl_prefcolor) + getResources().getString(R.string.lbl_bc02)));
                    }

                    binding.characteristic1Text.setVisibility(View.GONE);
                    binding.characteristic3Text.setVisibility(View.GONE);
                    binding.characteristic4Text.setVisibility(View.GONE);
                }else if(coupon.getRowParam4().equalsIgnoreCase("a")){
                    binding.row1Layout.setVisibility(View.VISIBLE);
                    binding.row2Layout.setVisibility(View.GONE);
                    binding.characteristic1Text.setVisibility(View.VISIBLE);
                    binding.characteristic1Text.setText(coupon.getRowParam3());
                    binding.characteristic1Text.setGravity(Gravity.CENTER);
                    try {
                        binding.characteristic1Text.setTypeface(null, Typeface.BOLD);
                    }catch (Exception exx){
                        CrashLog.error(getClassName(), "53-", exx);
                    }
                    try {
                        binding.characteristic1Text.setTextColor(getPalette().getColorBodyButton());
                    }catch (Exception exc){
                        CrashLog.error(getClassName(), "54-", exc);
                        binding.characteristic1Text.setTextColor(Color.parseColor(getResources().getString(R.string.lbl_prefcolor) + getResources().getString(R.string.lbl_bc02)));
                    }
                    android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(scaleDimension(15), 0, scaleDimension(15), 0);
                    binding.characteristic1Text.setLayoutParams(params);
                    binding.characteristic2Text.setVisibility(View.GONE);
                    binding.characteristic3Text.setVisibility(View.GONE);
                    binding.characteristic4Text.setVisibility(View.GONE);
                }
            }catch(Exception ex){
                // Any failure in the layout above, such as a non-numeric price, hides the first
                // two characteristic views.
                CrashLog.error(getClassName(), "55-", ex);
                binding.characteristic1Text.setVisibility(View.GONE);
                binding.characteristic2Text.setVisibility(View.GONE);
            }

            // The three extra rows start hidden, and each one is shown only when row format 2, 3
            // or 4 respectively has non-blank text.
            binding.row1Text.setVisibility(View.GONE);
            binding.row2Text.setVisibility(View.GONE);
            binding.row3Text.setVisibility(View.GONE);

            if(!coupon.getRowFormat2().getText().isBlank()){
                binding.row1Text.setVisibility(View.VISIBLE);
                binding.row1Text.setText(this.coupon.getRowFormat2().getText());
            }
            if(!coupon.getRowFormat3().getText().isBlank()){
                binding.row2Text.setVisibility(View.VISIBLE);
                binding.row2Text.setText(this.coupon.getRowFormat3().getText());
            }
            if(!coupon.getRowFormat4().getText().isBlank()) {
                binding.row3Text.setVisibility(View.VISIBLE);
                binding.row3Text.setText(this.coupon.getRowFormat4().getText());
            }

        }
        else
            DialogUtils.showNoConnection(this);
    }

    /**
     * Listener of the info icon; it sends the same extras as openInfoScreen.
     */
    private void openCouponInfo(final View view) {
        Intent intent = new Intent(this, CouponInfoActivity.class);
        intent.putExtra("CODICE", (coupon.getStatus()));
        intent.putExtra("STATOCOUPON", (coupon.getRowText1()));
        try{
            intent.putExtra("TITOLO", coupon.getSectionTitle());
        }catch(Exception ex){
            intent.putExtra("TITOLO", getString(R.string.title_def_coupon));
            CrashLog.error(getClassName(), "4-", ex);
        }

        startActivityWithTransition(intent);
    }

    /**
     * Menu action for the link entry, using the same URI handling as onUrlClick.
     */
    private void openUrl() {
        try {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(this.coupon.getBookingTitle())));
        } catch (Exception ex) {
            CrashLog.error(getClassName(), "73-", ex);
        }
    }
}
