/*
 * Shows one of the client's cards at a time: a front picture, a back picture with a generated
 * barcode drawn over it, and up to three balance rows, all read from shared preferences keyed by
 * the card index. onCreate reads the card count and the balance layout (the PARAM04 extra, or a
 * default chosen by service type), then loadCardCode, loadTitle and showSaldi render the current
 * card. The back and next buttons move cardIndex with wrap-around and re-run loadTitle,
 * loadParams, loadCardCode and showSaldi in that order, because showSaldi reads the paramValues
 * and maxChars that loadParams leaves in the fields. The refresh header button sends a CARDSALDO
 * request, and a successful parsed reply redraws the balances. The add header button offers the
 * enabled card-add options and opens CardAddActivity.
 */
package it.nbf.jalvoro;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import it.nbf.jalvoro.helpers.BitmapHelper;
import it.nbf.jalvoro.helpers.LogHelper;
import it.nbf.jalvoro.helpers.ServerRequest;
import it.nbf.jalvoro.helpers.ViewStyler;

import it.nbf.jalvoro.q.ActionItem;
import it.nbf.jalvoro.q.CardRecord;
import it.nbf.jalvoro.q.CardSaldoParser;
import it.nbf.jalvoro.q.ResponseParser;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.Document;

/**
 * Relies on BaseActivity for the online flag, the header buttons and helpers such as
 * setCurrentCard, addCard and createSaldoBitmap, and overrides its server-response and
 * header-click hooks.
 */
public class CardActivity extends BaseActivity {

    private SharedPreferences prefs;
    private TextView saldoLabel1;
    private TextView saldoLabel2;
    private TextView saldoLabel3;
    private TextView saldoText1;
    private TextView saldoText2;
    private TextView saldoText3;
    private TextView saldoDescr1;
    private TextView saldoDescr2;
    private TextView saldoDescr3;
    private ImageView saldoImage1;
    private ImageView saldoImage2;
    private ImageView saldoImage3;
    private ImageView codeFormatButton;
    private String cardTitle;
    /**
     * Built only in onCreate, and only when card adding is enabled and the app is online;
     * otherwise it stays null.
     */
    ArrayAdapter<String> cardAddAdapter;

    /**
     * Number of cards read from pref_clientecardnum; navigation is shown only when this is greater
     * than one.
     */
    private int cardCount;
    /**
     * Zero-based index of the card on screen; every per-card preference key is built from it
     * through ViewStyler.indexSuffix.
     */
    private Integer cardIndex;
    private String clientId;
    /**
     * Set by showSaldi, from the preferences when online or from the offline card otherwise;
     * onCreate reads it after the first showSaldi to decide whether the card can flip.
     */
    private String virtualFlag;
    private DisplayMetrics displayMetrics;
    /**
     * One description per card, taken from the '#'-separated TITOLO extra and indexed by
     * cardIndex.
     */
    private String[] titles;
    /**
     * Balance layout for the current card, split on '|': index 0 is "S" when the refresh button
     * should show, and each entry from index 2 on is a row of '*'-separated fields (value
     * template, title, description template, optional type DEC or CUR).
     */
    private String[] paramValues;
    /**
     * Length limit under which balances are drawn as images instead of text; loadParams lowers it
     * as the number of rows grows.
     */
    private Integer maxChars = 10;
    /**
     * Position in codeTypes/codeValues of the code now drawn on the back of the card.
     */
    private int pageIndex;
    /**
     * Parallel arrays from the '*'-separated per-card code preferences, so entry i of each
     * describes the same barcode.
     */
    String[] codeTypes;
    String[] codeValues;
    /**
     * Scratch value shared by both loops in showSaldi; each iteration overwrites it before use.
     */
    private String saldoValue;
    private final static String LOG_TAG = "SP_CardActivity";
    /**
     * Card-add choices enabled in preferences; rebuilt in onCreate and copied into cardAddAdapter
     * on each add click.
     */
    private final List<ActionItem> addOptions = new LinkedList<>();
    private final NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.ITALY);
    /**
     * Same object as numberFormat, cast to reach applyPattern, so the pattern set in onCreate also
     * changes numberFormat.
     */
    private final DecimalFormat decimalFormat=(DecimalFormat)numberFormat;
    /**
     * Whether the front face is showing; card navigation sets it back to true.
     */
    private boolean frontShown=true;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.card_layout);

        // Fixes two decimals while keeping the Italian separators, so 1234 cents divided by 100
        // formats as "12,34".
        decimalFormat.applyPattern("0.00");

        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Changes to this editor are applied only at the end of onCreate, after the PARAM04
        // handling below has run.
        SharedPreferences.Editor editor=prefs.edit();

        //collegamento ai controlli del layout
        ImageView backButton=findViewById(R.id.carddetail_btnIndietro);
        ImageView nextButton=findViewById(R.id.carddetail_btnAvanti);
        saldoImage1=findViewById(R.id.carddetail_imgSaldo1);
        saldoImage2=findViewById(R.id.carddetail_imgSaldo2);
        saldoImage3=findViewById(R.id.carddetail_imgSaldo3);
        LinearLayout bottomLayout=findViewById(R.id.carddetail_bottomLayout);
        LinearLayout layoutC=findViewById(R.id.carddetail_Layout);
        saldoLabel1=findViewById(R.id.carddetail_lblSaldo1);
        saldoLabel2=findViewById(R.id.carddetail_lblSaldo2);
        saldoLabel3=findViewById(R.id.carddetail_lblSaldo3);
        prefs= PreferenceManager.getDefaultSharedPreferences(this);
        saldoText1=findViewById(R.id.carddetail_txtSaldo1);
        saldoText2=findViewById(R.id.carddetail_txtSaldo2);
        saldoText3=findViewById(R.id.carddetail_txtSaldo3);
        saldoDescr1=findViewById(R.id.carddetail_lblDescrSaldo1);
        saldoDescr2=findViewById(R.id.carddetail_lblDescrSaldo2);
        saldoDescr3=findViewById(R.id.carddetail_lblDescrSaldo3);
        codeFormatButton=findViewById(R.id.cardretro_btnCodeFormat);
        // Stays hidden until setupCodeSwitch finds more than one code for the card.
        codeFormatButton.setVisibility(View.INVISIBLE);

        //legge il numero di carte collegate al conto e imposta la prima carta come corrente
        try{
            // A missing preference yields "0", which hides navigation; a value that is not a
            // number falls back to a single card.
            cardCount=Integer.parseInt(prefs.getString("pref_clientecardnum", "0"));
        }catch(Exception e) {
            cardCount=1;
            LogHelper.error(LOG_TAG, "1-", e);
        }
        // Always start from the first card; the loaders below read this field.
        cardIndex=0;

        //carica l'immagine della carta e del codice a barre dalle preferenze o dalle risorse locali
        loadCardCode(cardIndex);

        //genera il titolo del layout con la descrizione della carta e il relativo codice cliente
        cardTitle=prefs.getString("pref_cardtitle" + ViewStyler.indexSuffix(cardIndex),
                getString(R.string.lbl_card)) + " " + prefs.getString("pref_clienteidcard" + ViewStyler.indexSuffix(cardIndex), "");

        //carica il titolo della carta nella label di intestazione
        try {
            // Leaves titles null when the extra is missing, and loadTitle then shows an empty
            // description.
            titles=getIntent().getStringExtra("TITOLO").split("#");
        }catch(Exception e){
            LogHelper.error(LOG_TAG, "2-", e);
        }
        loadTitle();

        //imposta i colori di layout e controlli del layout delle carte in base
        //alle preferenze utente
        applyLayoutColors(layoutC);
        applyHeaderColors();
        showRefreshButton();
        // All nine balance text views share the fc02 colour, built by prefixing lbl_prefcolor to
        // the stored value.
        saldoLabel1.setTextColor(Color.parseColor(getString(R.string.lbl_prefcolor) +
                prefs.getString("pref_fc02", getResources().getString(R.string.lbl_fc02))));
        saldoLabel2.setTextColor(Color.parseColor(getString(R.string.lbl_prefcolor) +
                prefs.getString("pref_fc02", getResources().getString(R.string.lbl_fc02))));
        saldoLabel3.setTextColor(Color.parseColor(getString(R.string.lbl_prefcolor) +
                prefs.getString("pref_fc02", getResources().getString(R.string.lbl_fc02))));
        saldoText1.setTextColor(Color.parseColor(getString(R.string.lbl_prefcolor) +
                prefs.getString("pref_fc02", getResources().getString(R.string.lbl_fc02))));
        saldoText2.setTextColor(Color.parseColor(getString(R.string.lbl_prefcolor) +
                prefs.getString("pref_fc02", getResources().getString(R.string.lbl_fc02))));
        saldoText3.setTextColor(Color.parseColor(getString(R.string.lbl_prefcolor) +
                prefs.getString("pref_fc02", getResources().getString(R.string.lbl_fc02))));
        saldoDescr1.setTextColor(Color.parseColor(getString(R.string.lbl_prefcolor) +
                prefs.getString("pref_fc02", getResources().getString(R.string.lbl_fc02))));
        saldoDescr2.setTextColor(Color.parseColor(getString(R.string.lbl_prefcolor) +
                prefs.getString("pref_fc02", getResources().getString(R.string.lbl_fc02))));
        saldoDescr3.setTextColor(Color.parseColor(getString(R.string.lbl_prefcolor) +
                prefs.getString("pref_fc02", getResources().getString(R.string.lbl_fc02))));

        adjustLayout();

        //imposta il colore del sfondo del pulsante per variare il codice a barre stampato sulla carta
        try {
            Drawable drawableCode= getResources().getDrawable(R.drawable.ic_refreshcode);
            // Tints the code-switch icon and gives its background a 1-pixel stroke in the bc02
            // colour; the cast needs the background to be a GradientDrawable, and any failure here
            // only logs.
            tintDrawable(drawableCode, prefs.getString("pref_bc02", getString(R.string.lbl_bc02)));
            codeFormatButton.setImageDrawable(drawableCode);
            GradientDrawable gradientDrawable = (GradientDrawable)codeFormatButton.getBackground();
            gradientDrawable.setStroke(1, Color.parseColor(getResources().getString(R.string.lbl_prefcolor) +
                    prefs.getString("pref_bc02", getResources().getString(R.string.lbl_bc02))));
        }catch(Exception e){
            LogHelper.error(LOG_TAG, "3-", e);
        }

        // Arrow icons are tinted only when the navigation bar is shown.
        if(cardCount>1){
            try {
                getResources().getDrawable(R.drawable.ic_avanti).setColorFilter(
                        Color.parseColor(getString(R.string.lbl_prefcolor) + prefs.getString("pref_bc02", getString(R.string.lbl_bc02))),
                        PorterDuff.Mode.SRC_ATOP);
            }catch(Exception e){
                // Falls back to the built-in bc02 colour when the stored one cannot be parsed.
                getResources().getDrawable(R.drawable.ic_avanti).setColorFilter(
                        Color.parseColor(getString(R.string.lbl_prefcolor) + getString(R.string.lbl_bc02)),
                        PorterDuff.Mode.SRC_ATOP);
                LogHelper.error(LOG_TAG, "4-", e);
            }
            try {
                getResources().getDrawable(R.drawable.ic_back).setColorFilter(
                        Color.parseColor(getString(R.string.lbl_prefcolor) + prefs.getString("pref_bc02", getString(R.string.lbl_bc02))),
                        PorterDuff.Mode.SRC_ATOP);
            }catch(Exception e){
                getResources().getDrawable(R.drawable.ic_back).setColorFilter(
                        Color.parseColor(getString(R.string.lbl_prefcolor) + getString(R.string.lbl_bc02)),
                        PorterDuff.Mode.SRC_ATOP);
                LogHelper.error(LOG_TAG, "5-", e);
            }
        }

        //se possibile prepara il layout di aggiunta carte
        if(prefs.getString("pref_clientecardadd", "").equals("S") && online)
        {
            // Adding cards needs both the pref_clientecardadd flag equal to "S" and a live
            // connection.
            showAddButton();

            try {
                //crea l'adapter per la visualizzazione dell controlli delle opzioni di aggiunta carta
                cardAddAdapter=new ArrayAdapter<String>(this, R.layout.customdialog_layout) {
                    // Styles every dialog row with the c11 background and fc11 text colours at
                    // draw time, so the current preferences apply each time the dialog opens.
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        //recupero la vista dell'elemento della lista in posizione position
                        View v = super.getView(position, convertView, parent);
                        TextView textView = v.findViewById(R.id.customDialog_txtDescr);
                        textView.setGravity(Gravity.CENTER);
                        textView.setTextSize(18);
                        try {
                            // Each colour has its own try, so a bad background value does not stop
                            // the text colour from being set.
                            textView.setBackgroundColor(Color.parseColor(getString(R.string.lbl_prefcolor) +
                                    prefs.getString("pref_c11",
                                    getString(R.string.lbl_c11))));
                        }catch(Exception e){
                            LogHelper.error(LOG_TAG, "10-", e);
                        }
                        try {
                            textView.setTextColor(Color.parseColor(getString(R.string.lbl_prefcolor) +
                                    prefs.getString("pref_fc11",
                                    getString(R.string.lbl_fc11))));
                        } catch (Exception e) {
                            LogHelper.error(LOG_TAG, "11-", e);
                        }
                        //restituisco la vista modificata
                        return v;
                    }
                };
                //aggiungo al messaggio di card Add per la scelta, il messaggio della card virtuale se la funzionalita' è abilitata
                addOptions.clear();
                // Option "01" is offered only when virtual cards are enabled; its label is the
                // stored message, or the built-in text when that message is empty.
                if (prefs.getString("pref_clientecardvirtadd", "").equals("S")) {
                    addOptions.add(new ActionItem("01", !prefs.getString("pref_clientecardvirtaddmessaggio01", "").equals("") ?
                            prefs.getString("pref_clientecardvirtaddmessaggio01", "") :
                            getString(R.string.lbl_richiedicardvirtuale)));
                }
                //aggiungo al messaggio di card Add per la scelta, il messaggio della card fisica se la funzionalita'è abilitata
                if (prefs.getString("pref_clientecardphysadd", "").equals("S")) {
                    // Option "02" works the same way for physical cards.
                    addOptions.add(new ActionItem("02", !prefs.getString("pref_clientecardphysaddmessaggio01", "").equals("") ?
                            prefs.getString("pref_clientecardphysaddmessaggio01", "") :
                            getString(R.string.lbl_aggiungicardfisica)));
                }
            }catch(Exception e){
                LogHelper.error(LOG_TAG, "15-", e);
            }
        }

        // Carico i parametri dei saldi da mostrare
        try {
            // A non-empty PARAM04 extra drives the layout; loadParams splits it per card and sets
            // maxChars from the row count.
            if(getIntent().getStringExtra("PARAM04")!=null && !getIntent().getStringExtra("PARAM04").equals("")) {
                loadParams();
                // The first field decides whether the refresh header button is offered for this
                // layout.
                if(paramValues[0].equals("S")) {
                    showRefreshButton();
                } else {
                    hideRefreshButton();
                }
                try {
                    // Stores the whole extra so loadParams can fall back to it if the extra later
                    // fails.
                    editor.putString("PARAM04", getIntent().getStringExtra("PARAM04"));
                }catch(Exception e){
                    editor.putString("PARAM04", "");
                    LogHelper.error(LOG_TAG, "20-", e);
                }
            }
            else
            {
                // No layout was passed: clear the stored one at once, then pick a default by
                // service type.
                editor=prefs.edit();
                editor.putString("PARAM04", "");
                editor.apply();

                // Defaults are single-card layouts split only on '|'; T and E get a limit of 8
                // characters, and every other type gets 10.
                switch (prefs.getString("pref_servtipo", "")) {
                    case "T":
                        paramValues=getString(R.string.lbl_default_paramcard_t).split("\\|", -1);
                        editor.putString("PARAM04", getString(R.string.lbl_default_paramcard_t));
                        maxChars=8;
                        break;
                    case "E":
                        paramValues=getString(R.string.lbl_default_paramcard_e).split("\\|", -1);
                        editor.putString("PARAM04", getString(R.string.lbl_default_paramcard_e));
                        maxChars=8;
                        break;
                    case "B":
                    case "P":
                        paramValues=getString(R.string.lbl_default_paramcard_p).split("\\|", -1);
                        editor.putString("PARAM04", getString(R.string.lbl_default_paramcard_p));
                        maxChars=10;
                        break;
                    case "R":
                        paramValues=getString(R.string.lbl_default_paramcard_r).split("\\|", -1);
                        editor.putString("PARAM04", getString(R.string.lbl_default_paramcard_r));
                        maxChars=10;
                        break;
                    default:
                        // "N|0" has no rows from index 2 on, so showSaldi draws no balance rows.
                        paramValues="N|0".split("\\|", -1);
                        editor.putString("PARAM04", "N|0");
                        maxChars=10;
                        break;
                }
            }
        }catch(Exception e){
            LogHelper.error(LOG_TAG, "21-", e);
            // After a failure, reuse any stored layout, split on '|' only, or else choose the same
            // service-type default as above.
            if(!prefs.getString("PARAM04","").equals("") && prefs.getString("PARAM04","")!=null){
                paramValues=prefs.getString("PARAM04","").split("\\|", -1);
            }else{
                switch (prefs.getString("pref_servtipo", "")) {
                    case "T":
                        paramValues=getString(R.string.lbl_default_paramcard_t).split("\\|", -1);
                        editor.putString("PARAM04", getString(R.string.lbl_default_paramcard_t));
                        maxChars=8;
                        break;
                    case "E":
                        paramValues=getString(R.string.lbl_default_paramcard_e).split("\\|", -1);
                        editor.putString("PARAM04", getString(R.string.lbl_default_paramcard_e));
                        maxChars=8;
                        break;
                    case "B":
                    case "P":
                        paramValues=getString(R.string.lbl_default_paramcard_p).split("\\|", -1);
                        editor.putString("PARAM04", getString(R.string.lbl_default_paramcard_p));
                        maxChars=10;
                        break;
                    case "R":
                        paramValues=getString(R.string.lbl_default_paramcard_r).split("\\|", -1);
                        editor.putString("PARAM04", getString(R.string.lbl_default_paramcard_r));
                        maxChars=10;
                        break;
                    default:
                        paramValues="N|0".split("\\|", -1);
                        editor.putString("PARAM04", "N|0");
                        maxChars=10;
                        break;
                }
            }
        }

        if(cardCount>1) {
            bottomLayout.setVisibility(View.VISIBLE);
            // Previous card with wrap-around: with 3 cards, index 0 goes to 2.
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //passa alla carta precedente, dalla prima torna all'ultima
                    cardIndex=cardIndex - 1 < 0 ? cardCount-1 : cardIndex - 1;
                    loadTitle();
                    loadParams();
                    // loadParams must run before showSaldi, and loadCardCode resets pageIndex so
                    // the new card starts from its first code.
                    loadCardCode(cardIndex);
                    //ripristina lo stato del fronte
                    if(!frontShown) {
                        frontShown=!frontShown;
                    }
                    showSaldi(paramValues, cardIndex);
                }
            });
            // Next card with wrap-around: with 3 cards, (2 + 1) % 3 goes back to 0.
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //passa alla carta successiva, dall'ultima torna alla prima
                    cardIndex=(cardIndex + 1) % cardCount;
                    loadTitle();
                    loadParams();
                    loadCardCode(cardIndex);
                    //ripristina lo stato del fronte
                    if(!frontShown) {
                        frontShown=!frontShown;
                    }
                    showSaldi(paramValues, cardIndex);
                }
            });
        }
        else {
            bottomLayout.setVisibility(View.GONE);
        }

        try{
            // First render; this also sets virtualFlag and clientId, which the code below reads.
            showSaldi(paramValues, cardIndex);
        }catch(Exception e){
            LogHelper.error(LOG_TAG, "22-", e);
        }

        // Commits the PARAM04 value chosen above, whether from the extra or a default.
        editor.apply();

        // Only a virtual flag equal to "S" leaves the flip view enabled.
        if(!virtualFlag.equals("S")){
            findViewById(R.id.carddetail_easyFlipView).setEnabled(false);
        }
    }

    /**
     * Reads the card's barcode data, then loads the front image and, through loadBackImage, the
     * back with its code.
     */
    private void loadCardCode(Integer cardIndex) {

        // Each card starts from its first code.
        pageIndex=0;

        //legge il tipo e il valore del codice stampato sulla carta
        //se i dati in preferenza sono mancanti allora predispone i dati di default
        try {
            // Splitting with limit -1 keeps empty fields, so an empty preference gives one empty
            // entry rather than an empty array.
            codeTypes = prefs.getString("pref_cardtipocod" + ViewStyler.indexSuffix(cardIndex), "").split("\\*", -1);
            codeValues = prefs.getString("pref_cardvaloricod" + ViewStyler.indexSuffix(cardIndex), "").split("\\*", -1);
            // An empty first type defaults to CODE128, and an empty first value defaults to the
            // card's client id.
            if(codeTypes[0].equals("")) {
                codeTypes[0] = "CODE128";
            }
            if(codeValues[0].equals("")){
                codeValues[0] = prefs.getString("pref_clienteidcard" + ViewStyler.indexSuffix(cardIndex), "");
            }
        }catch(Exception e) {
            LogHelper.error(LOG_TAG, "23-", e);
            // On failure, a single CODE128 code carrying the current clientId is used.
            codeTypes= new String[1];
            codeValues= new String[1];
            codeTypes[0]="CODE128";
            codeValues[0]=clientId;
        }

        //definisce la frontCard view
        final ImageView fronteImageView=findViewById(R.id.cardfronte_imgCardFronte);
        // The background colour fills any area the image does not cover.
        fronteImageView.setBackgroundColor(getCardBackgroundColor());
        //carica il fronte dall'url in preferenza, altrimenti dalle risorse locali
        try {
            String url= prefs.getString("pref_urlf" + ViewStyler.indexSuffix(cardIndex), "");
            RequestCreator requestCreator;
            if (url.equals(""))
            {
                // The built-in front is rotated 270 degrees like a downloaded one, so both display
                // with the same orientation.
                requestCreator=Picasso.get().load(R.drawable.default_fronte);
                requestCreator.rotate(270);
            }
            else
            {
                requestCreator=Picasso.get().load(url);
                requestCreator.rotate(270);
                // A failed download shows the built-in front.
                requestCreator.error(R.drawable.default_fronte);
            }
            requestCreator.into(fronteImageView);
        }catch(Exception e) {
            LogHelper.error(LOG_TAG, "24-", e);
        }

        loadBackImage();
    }

    /**
     * Builds the back face: the base bitmap is rotated 270 degrees, the first code is drawn on it,
     * and the code-switch button is wired to that same base.
     */
    private void loadBackImage() {

        final ImageView retroImageView=findViewById(R.id.cardretro_imgCardRetro);
        retroImageView.setBackgroundColor(getCardBackgroundColor());

        //genera la visualizzazione del retro della carta
        try {
            String url= prefs.getString("pref_urlr" + ViewStyler.indexSuffix(cardIndex),"");
            // With no URL the built-in back is decoded and used at once, on this thread.
            if (url.equals("")) {

                Bitmap backBitmap=BitmapFactory.decodeResource(getResources(), R.drawable.default_retro);
                backBitmap=BitmapHelper.rotate(backBitmap, 270f);
                retroImageView.setImageBitmap(backBitmap);
                // The back always starts with code 0, matching the pageIndex reset in
                // loadCardCode.
                setCardImage(retroImageView, backBitmap, codeTypes[0], codeValues[0]);
                // The switch gets the clean rotated back, so each new code is drawn on the plain
                // image and not over the previous code.
                setupCodeSwitch(retroImageView, backBitmap);
            }
            else
            {
                //se e' disponibile il file dall'url in preferenza allora scarica l'immagine sul retro della carta per la visualizzazione
                final ImageView imageView=new ImageView(CardActivity.this);
                // Downloads into an off-screen ImageView only to obtain the bitmap; the visible
                // retro view is set inside the callbacks.
                Picasso
                        .get()
                        .load(url)
                        .into(imageView, new Callback() {
                            @Override
                            public void onSuccess() {
                                // Uses the downloaded bitmap, or the built-in back when none is
                                // available, then applies the same rotate, draw and wire steps as
                                // the local path.
                                Bitmap backBitmap=(Bitmap) (((BitmapDrawable) imageView.getDrawable()).getBitmap());
                                if(backBitmap==null) {
                                    backBitmap=BitmapFactory.decodeResource(getResources(), R.drawable.default_retro);
                                }
                                //ruota di 270° l'immmagine del retro o il placeholder
                                backBitmap=BitmapHelper.rotate(backBitmap, 270f);
                                setCardImage(retroImageView, backBitmap, codeTypes[0], codeValues[0]);
                                setupCodeSwitch(retroImageView, backBitmap);
                            }

                            @Override
                            public void onError(Exception e) {
                                // A failed download gets the built-in back with the same
                                // treatment.
                                LogHelper.warning(LOG_TAG, "onError");
                                Bitmap backBitmap=BitmapFactory.decodeResource(getResources(), R.drawable.default_retro);
                                //ruota di 270° l'immmagine del retro o il placeholder
                                backBitmap=BitmapHelper.rotate(backBitmap, 270f);
                                retroImageView.setImageBitmap(backBitmap);
                                setCardImage(retroImageView, backBitmap, codeTypes[0], codeValues[0]);
                                setupCodeSwitch(retroImageView, backBitmap);
                            }
                        });
            }
        }catch (Exception e){
            // Any failure while setting up the load also falls back to the built-in back.
            LogHelper.error(LOG_TAG, "30-", e);
            Bitmap backBitmap=BitmapFactory.decodeResource(getResources(), R.drawable.default_retro);
            //ruota di 270° l'immmagine del retro o il placeholder
            backBitmap=BitmapHelper.rotate(backBitmap, 270f);
            retroImageView.setImageBitmap(backBitmap);
            setCardImage(retroImageView, backBitmap, codeTypes[0], codeValues[0]);
            setupCodeSwitch(retroImageView, backBitmap);
        }

    }

    /**
     * Draws the code given by type and value over the card back and shows the result in the given
     * view.
     */
    private void setCardImage(ImageView cardImageView, Bitmap cardBackBitmap, String type, String value) {

        Bitmap cardImage;

        // Both type and value must be non-empty, or the plain back is shown with no code.
        if(type!=null && !type.equals("") && value!=null && !value.equals("")) {
            //crea il codice a barre
            Bitmap codeBitmap = BitmapHelper.createCode(this, type, value, prefs.getString("pref_cardmostraid" + ViewStyler.indexSuffix(cardIndex), "").equals("S"));
            // The code is rotated 270 degrees to match the rotated back; pref_cardmostraid equal
            // to "S" asks createCode to include the id.
            codeBitmap = BitmapHelper.rotate(codeBitmap, 270f);
            // If no code bitmap is produced, the back is shown unchanged.
            cardImage=(codeBitmap != null ? BitmapHelper.overlay(cardBackBitmap, codeBitmap) : cardBackBitmap);
        }
        else{
            cardImage=cardBackBitmap;
        }
        //carica il codice a barre nella immagine del retro carta
        cardImageView.setImageBitmap(cardImage);

    }

    /**
     * Wires the button that cycles through the card's codes; it shows only when there is more than
     * one code type.
     */
    private void setupCodeSwitch(ImageView cardImageView, Bitmap cardBackBitmap){

        // This relies on codeValues having an entry for every code type, since both arrays are
        // read with the same pageIndex.
        if(codeTypes.length>1) {
            codeFormatButton.setVisibility(View.VISIBLE);
            codeFormatButton.setClickable(true);
            codeFormatButton.setEnabled(true);
            codeFormatButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With 3 code types, pageIndex goes 0, 1, 2, 0 on successive clicks.
                    pageIndex = (pageIndex + 1) % codeTypes.length;
                    //crea il codice a barre
                    setCardImage(cardImageView, cardBackBitmap, codeTypes[pageIndex], codeValues[pageIndex]);
                }
            });
        }
        else{
            codeFormatButton.setVisibility(View.GONE);
            codeFormatButton.setClickable(false);
            codeFormatButton.setEnabled(false);
        }

    }

    /**
     * Handles only CARDSALDO replies when the progress flag is true; other replies are ignored
     * here.
     */
    @Override
    public void onServerResponse(Boolean showProgressBar, Document document, String tipo, String errorMessage) {

        try {
            //se il server ha risposto senza errori riceve la string XML e deserializza filtrando sul tipo richiesta se necessario
            if (showProgressBar) {
                // CardSaldoParser parses and processes the document, and the balances are redrawn
                // only if it reports success, using the current layout and card.
                if(tipo.equals("CARDSALDO")) {
                    final ResponseParser rp = new CardSaldoParser(this);
                    rp.parse(document);
                    rp.process();
                    //se la risposta è valida aggiorna i saldi
                    if(((CardSaldoParser)rp).isSuccessful()) {
                        showSaldi(paramValues, cardIndex);
                    }
                }
            }
        }catch(Exception e){
            // Any failure while parsing or redrawing shows a generic error alert and logs it.
            AlertHelper.showError(this);
            LogHelper.error(LOG_TAG, "31-", e);
        }

    }

    /**
     * Refreshes the card data, then fills the balance rows from param. Entries 2, 3 and 4 map to
     * the three on-screen rows, and any further entries are skipped.
     */
    public void showSaldi(final String[] param, int cardIndex){

        if(online){
            //crea la card corrente con i suoi dati sulla base del codice presente in preferenza
            clientId=prefs.getString("pref_clienteidcard" + ViewStyler.indexSuffix(cardIndex), "");
            // Online, every value comes from the per-card preferences; callers pass
            // this.cardIndex, so both index forms give the same key suffix.
            String servizio=prefs.getString("pref_servtipo", "");
            String urlf=prefs.getString("pref_urlf" + ViewStyler.indexSuffix(this.cardIndex), "");
            String urlr=prefs.getString("pref_urlr" + ViewStyler.indexSuffix(this.cardIndex), "");
            // A missing virtual flag counts as "S", which keeps the card flippable.
            virtualFlag=prefs.getString("pref_clientevirtuale" + ViewStyler.indexSuffix(this.cardIndex), "S");
            String saldop=prefs.getString("pref_clientesaldop" + ViewStyler.indexSuffix(cardIndex), "0");
            String saldor=prefs.getString("pref_clientesaldor" + ViewStyler.indexSuffix(cardIndex), "0");
            String datalastr=prefs.getString("pref_clientedatalastr" + ViewStyler.indexSuffix(cardIndex), "");
            String datalastp=prefs.getString("pref_clientedatalastp" + ViewStyler.indexSuffix(cardIndex), "");
            //converte i saldi nei tipi numerici
            float punti=Float.parseFloat(saldop)/100;
            // Points are stored in hundredths, so "1234" becomes 12.34; a stored value that is not
            // a number throws NumberFormatException out of this method to the caller.
            int ristorante=Integer.parseInt(saldor);
            // Replaces the offline copy and registers every card with BaseActivity; if any step
            // throws, only the current card is set instead.
            try
            {
                //cancella i dati offline
                try {
                    deleteFile("offline_data");
                }catch(Exception e)
                {
                    LogHelper.error(LOG_TAG, "35-", e);
                }
                //carica tutte le carte dalle preferenze
                for (int i=0;i<Integer.parseInt(prefs.getString("pref_clientecardnum", "0"));i++)
                {
                    // Keys here use a two-digit suffix built with String.format, so card 3 reads
                    // "pref_clienteidcard03".
                    String idcarta=prefs.getString("pref_clienteidcard" + String.format(Locale.ITALY, "%02d", i),"");
                    //converte i saldi nei tipi numerici
                    Float puntic= Float.parseFloat(prefs.getString("pref_clientesaldop" + String.format(Locale.ITALY, "%02d", i),"0"))/100;
                    Integer ristorantec=Integer.parseInt(prefs.getString("pref_clientesaldor" + String.format(Locale.ITALY,"%02d",i),"0"));
                    String datalastrc=prefs.getString("pref_clientedatalastr" + String.format(Locale.ITALY,"%02d",i),"");
                    String datalastpc=prefs.getString("pref_clientedatalastp" + String.format(Locale.ITALY,"%02d",i),"");
                    String servizioc=prefs.getString("pref_servtipo" + String.format(Locale.ITALY,"%02d",i),"");
                    String logor=prefs.getString("pref_cardretro" + String.format(Locale.ITALY,"%02d",i),"");
                    String urlc=prefs.getString("pref_urlf" + String.format(Locale.ITALY,"%02d",i),"");
                    String urlrc=prefs.getString("pref_urlr" + String.format(Locale.ITALY,"%02d",i),"");
                    addCard(new CardRecord(idcarta, puntic, ristorantec, datalastrc, datalastpc, servizioc, logor, urlc, urlrc));
                }
            }catch(Exception e)
            {
                //imposta la carta corrente
                setCurrentCard(new CardRecord(clientId, punti, ristorante, datalastr, datalastp, servizio,
                        prefs.getString("pref_cardretro" + ViewStyler.indexSuffix(this.cardIndex), ""), urlf, urlr));
                LogHelper.error(LOG_TAG, "36-", e);
            }
        }
        else
        {
            // Offline there is nothing to refresh, so the button is hidden and the stored offline
            // card supplies the id and virtual flag.
            hideRefreshButton();

            //imposta la carta corrente
            CardRecord currentCard=loadOfflineCard();
            clientId=currentCard.getCardId();
            virtualFlag=currentCard.getVirtualFlag();
            setCurrentCard(currentCard);
        }

        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // First pass: stays true only while every row's value fits under maxChars and the currency
        // is the default label; once false it stays false.
        boolean enableNumberFormat=true;
        //verifica la lughezza del codice se per il tipo di saldo scelto è necessario
        // determina la larghezza massima dei saldi
        for (int i=2; i<param.length; i++) {
            // Fields for each row: 0 is the value template, 1 the title, 2 the description
            // template, and 3 the optional type.
            String xmlSaldo=param[i];
            final String[] values=xmlSaldo.split("\\*", -1);
            if(values[0].equals("")){
                LogHelper.debug(LOG_TAG, "501");
            }
            else if(values[0].contains("[SALDOR]")) {
                // Uses the raw stored balance in the template, or an empty string when the balance
                // preference is empty.
                saldoValue=(prefs.getString("pref_clientesaldor" + ViewStyler.indexSuffix(this.cardIndex), "").equals("") ?
                        "" :
                        values[0]
                                .replace("[SALDOR]", prefs.getString("pref_clientesaldor" + ViewStyler.indexSuffix(this.cardIndex), "")));
            }
            else if(values[0].contains("[SALDOP]")) {
                saldoValue=(prefs.getString("pref_clientesaldop" + ViewStyler.indexSuffix(this.cardIndex), "").equals("") ?
                        "" :
                        values[0]
                                .replace("[SALDOP]", prefs.getString("pref_clientesaldop" + ViewStyler.indexSuffix(this.cardIndex), "")));
            }
            else saldoValue=values[0];
            //determina la lunghezza massima per la larghezza dei saldi
            if(enableNumberFormat) {
                // DEC adds 3 characters for the separator and two decimals: with maxChars 8, a raw
                // "12345" gives 5 + 3 = 8, which is not below 8, so every row falls back to text.
                enableNumberFormat=((values.length > 3 && values[3].equals("DEC")? saldoValue.length() + 3 : saldoValue.length()) < maxChars
                        && prefs.getString("pref_servimportovaluta", getString(R.string.lbl_euro)).equals(getString(R.string.lbl_euro)));
            }
        }
        //Predispone i saldi e li visualizza
        for (int i=2; i<param.length; i++) {
            // Second pass: build the title, description, type and formatted value for each row,
            // then draw it.
            String xmlSaldo=param[i];
            final String[] values=xmlSaldo.split("\\*", -1);

            // Rows need at least three fields; only the type field is optional.
            String title=values[1];
            // An empty description stays empty; a [DATALASTR] or [DATALASTP] template takes the
            // matching date, or becomes empty when that date is not stored; any other text is used
            // as is.
            String descr=(values[2].equals("")) ?
                    values[2] :
                    values[2].contains("[DATALASTR]") ?
                            (prefs.getString("pref_clientedatalastr" + ViewStyler.indexSuffix(this.cardIndex), "").equals("") ?
                                    "" :
                                    values[2].replace("[DATALASTR]", prefs.getString("pref_clientedatalastr" + ViewStyler.indexSuffix(this.cardIndex), ""))) :
                            values[2].contains("[DATALASTP]") ?
                                    (prefs.getString("pref_clientedatalastp" + ViewStyler.indexSuffix(this.cardIndex), "").equals("") ?
                                            "" :
                                            values[2].replace("[DATALASTP]", prefs.getString("pref_clientedatalastp" + ViewStyler.indexSuffix(this.cardIndex), ""))) :
                                    values[2];
            String type;
            // A row without a fourth field gets an empty type, which means no number formatting.
            try{
                type= values[3].equals("") ?
                        "" :
                        values[3];
            }
            catch(Exception e) {
                type="";
                LogHelper.error(LOG_TAG, "40-", e);
            }
            // An empty template gives an empty value.
            if(values[0].equals("")){
                saldoValue=values[0];
            }
            else if(values[0].contains("[SALDOR]")) {
                //formatta il saldo in base al tipo (decimale o valuta)
                try {
                    // Balances are stored in hundredths: with type DEC "1234" becomes "12,34",
                    // with CUR it becomes the currency string, a space and "12,34", and with any
                    // other type the raw string is kept.
                    double saldoDouble=Double.parseDouble(prefs.getString("pref_clientesaldor" + ViewStyler.indexSuffix(this.cardIndex), "0"));
                    String saldoText=prefs.getString("pref_clientesaldor" + ViewStyler.indexSuffix(this.cardIndex), "0");
                    if(type.equals("DEC")){
                        saldoText=decimalFormat.format(saldoDouble/100);
                    }
                    else if(type.equals("CUR")){
                        saldoText=prefs.getString("pref_servimportovaluta", getString(R.string.lbl_euro)) + " " +
                                decimalFormat.format(saldoDouble/100);
                    }
                    saldoValue=values[0].replace("[SALDOR]", saldoText);
                }
                catch(Exception e) {
                    // If the stored balance does not parse, the raw string is put into the
                    // template instead.
                    saldoValue=values[0]
                            .replace("[SALDOR]", prefs.getString("pref_clientesaldor" + ViewStyler.indexSuffix(this.cardIndex), "0"));
                    LogHelper.error(LOG_TAG, "41-", e);
                }
            }
            else if(values[0].contains("[SALDOP]")) {
                //formatta il saldo in base al tipo (decimale o valuta)
                try {
                    double saldoDouble=Double.parseDouble(prefs.getString("pref_clientesaldop" + ViewStyler.indexSuffix(this.cardIndex), "0"));
                    String saldoText=prefs.getString("pref_clientesaldop" + ViewStyler.indexSuffix(this.cardIndex), "0");
                    if(type.equals("DEC")){
                        saldoText=decimalFormat.format(saldoDouble/100);
                    }
                    else if(type.equals("CUR")){
                        saldoText=prefs.getString("pref_servimportovaluta", getString(R.string.lbl_euro)) + " " +
                                decimalFormat.format(saldoDouble/100);
                    }
                    saldoValue=values[0].replace("[SALDOP]", saldoText);
                }catch(Exception e) {
                    saldoValue=values[0]
                            .replace("[SALDOP]", prefs.getString("pref_clientesaldop" + ViewStyler.indexSuffix(this.cardIndex), "0"));
                    LogHelper.error(LOG_TAG, "42-", e);
                }
            }
            else saldoValue=values[0];

            try {
                // Row index 2 fills the first row of views, 3 the second and 4 the third.
                if (i == 2) {
                    setSaldoRow(saldoLabel1, saldoImage1, saldoText1, saldoDescr1, title, saldoValue, descr, type, enableNumberFormat);
                } else if (i == 3) {
                    setSaldoRow(saldoLabel2, saldoImage2, saldoText2, saldoDescr2, title, saldoValue, descr, type, enableNumberFormat);
                } else if (i == 4) {
                    setSaldoRow(saldoLabel3, saldoImage3, saldoText3, saldoDescr3, title, saldoValue, descr, type, enableNumberFormat);
                }
            } catch (Exception e) {
                LogHelper.error(LOG_TAG, "45-", e);
            }
        }
    }

    /**
     * Shows one balance row: the title, then the value as a generated image or as text, then the
     * description.
     */
    @SuppressLint("SetTextI18n")
    public void setSaldoRow(TextView label, ImageView imageView, TextView viewText,
                            TextView descrView, String title, String value, String descr, String type, Boolean enableImage){

        label.setVisibility(View.VISIBLE);
        label.setText(title);

        // The value is drawn as a bitmap by createSaldoBitmap; if that fails, the row switches to
        // the text view.
        if(enableImage) {
            imageView.setVisibility(View.VISIBLE);
            viewText.setVisibility(View.GONE);
            try {
                imageView.setImageBitmap(createSaldoBitmap(value));
            }catch(Exception e){
                LogHelper.error(LOG_TAG, "50-", e);
                imageView.setVisibility(View.GONE);
                viewText.setVisibility(View.VISIBLE);
                if(type.equals("CUR")) {
                    // For CUR, strips the currency string, turns ',' into '.', parses the number
                    // and formats it again: "€ 12,34" becomes " 12.34", then 12.34, then "€ 12,34"
                    // when the currency string is "€".
                    viewText.setText(prefs.getString("pref_servimportovaluta", getString(R.string.lbl_euro)) + " " + decimalFormat.format(Double.parseDouble(value.replace(prefs.getString("pref_servimportovaluta", getString(R.string.lbl_euro)),"").replace(",","."))));
                }
                else{
                    viewText.setText(value);
                }
            }
        }
        else
        {
            // Text mode uses the same CUR reformatting; other types are shown unchanged.
            imageView.setVisibility(View.GONE);
            viewText.setVisibility(View.VISIBLE);
            if(type.equals("CUR")){
                viewText.setText(prefs.getString("pref_servimportovaluta", getString(R.string.lbl_euro)) + " " + decimalFormat.format(Double.parseDouble(value.replace(prefs.getString("pref_servimportovaluta", getString(R.string.lbl_euro)),"").replace(",","."))));
            }
            else {
                viewText.setText(value);
            }
        }
        // The description view is always shown, even when the text is empty.
        descrView.setVisibility(View.VISIBLE);
        descrView.setText(descr);
    }

    /**
     * Selects the current card's layout and sets maxChars from the number of rows.
     */
    public void loadParams() {

        try{
            // The extra holds one '|'-separated layout per card, joined with '#'. If the extra is
            // missing, calling equals on it throws and the catch reads the stored value.
            if(!getIntent().getStringExtra("PARAM04").equals("") && getIntent().getStringExtra("PARAM04")!=null) {
                paramValues=getIntent().getStringExtra("PARAM04").split("#", -1)[cardIndex].split("\\|",-1);
            }
            else if(!prefs.getString("PARAM04","").equals("") && prefs.getString("PARAM04","")!=null){
                // The stored PARAM04 is split the same way as the extra.
                paramValues=prefs.getString("PARAM04","").split("#", -1)[cardIndex].split("\\|",-1);
            }
        }catch(Exception e) {
            LogHelper.error(LOG_TAG, "52-", e);
            try{
                // If the card index is past the last '#' group in both sources, paramValues keeps
                // its previous value.
                paramValues=prefs.getString("PARAM04", "").split("#", -1)[cardIndex].split("\\|",-1);
            }catch(Exception e2){
                LogHelper.error(LOG_TAG, "53-", e);
            }
        }

        // Lengths 3 or less, 4 and 5 mean at most one, two or three rows, giving limits of 10, 8
        // and 4 characters; longer layouts keep the current limit.
        try{
            //calcola i parametri del layout in base alla quantita' di saldi da mostrare
            if (paramValues.length <= 3) {
                maxChars=10;
            }
            else if (paramValues.length == 4) {
                maxChars=8;
            }
            else if (paramValues.length == 5) {
                maxChars=4;
            }
        } catch(Exception e) {
            maxChars=8;
            LogHelper.error(LOG_TAG, "55-", e);
        }

    }

    /**
     * Updates the header with the card's description from TITOLO and a title made of the card
     * label and its client id.
     */
    public void loadTitle(){

        String descrizione;
        try{
            // A missing or short titles array gives an empty description rather than an error.
            descrizione=titles[cardIndex];
        }catch(Exception e){
            descrizione="";
            LogHelper.error(LOG_TAG, "51-", e);
        }
        cardTitle=prefs.getString("pref_cardtitle" + ViewStyler.indexSuffix(cardIndex),
                getString(R.string.lbl_card)) + " " + prefs.getString("pref_clienteidcard" + ViewStyler.indexSuffix(cardIndex), "");
        setHeaderTitle(descrizione, cardTitle);

    }

    /**
     * Refills the adapter from addOptions on every click so the dialog matches the options built
     * in onCreate; if cardAddAdapter was never built, the call throws and is only logged.
     */
    @Override
    public void onAddHeaderButtonClick(View view) {

        super.onAddHeaderButtonClick(view);

        //predispone l'azione del "+" andando nella card add page
        try {
            //riempe la combo delle opzioni di aggiunta carta in base alle opzioni disponibili
            cardAddAdapter.clear();
            for(int i=0;i<addOptions.size();i++){
                cardAddAdapter.add(addOptions.get(i).getDescription());
            }

            // With no enabled option, no dialog is shown.
            if (addOptions.size() > 0) {
                //crea e mostra la finestra di scelta della modalita' di aggiunta carta attivando l'activity cardadd a seconda del layout scelto
                AlertDialog.Builder builder=new AlertDialog.Builder(this);
                //il dialog builder genera l'alert tramite il nuovo layout e la lista con i tipi di card disponibili
                builder.setAdapter(cardAddAdapter, new DialogInterface.OnClickListener(){
                    // The chosen row's code, "01" or "02", goes to CardAddActivity along with the
                    // original TITOLO and PARAM04 extras.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent myIntent=new Intent(CardActivity.this, CardAddActivity.class);
                        String param=addOptions.get(which).getCode();
                        switch(param){
                            case "01":
                                myIntent.putExtra("TIPOCARDADD" , "01");
                                break;
                            case "02":
                                myIntent.putExtra("TIPOCARDADD" , "02");
                                break;
                        }
                        //passa alla activity successiva il titolo passato ad essa
                        myIntent.putExtra("TITOLO" , getIntent().getStringExtra("TITOLO"));
                        //passa alla activity successiva il parametro da visualizzare
                        myIntent.putExtra("PARAM04" , getIntent().getStringExtra("PARAM04"));
                        // This activity finishes before CardAddActivity starts, so it leaves the
                        // back stack.
                        finish();
                        startActivity(myIntent);
                    }
                });
                //imposta il listener del pulsante annulla che serve per chiudere l'alert
                builder.setNegativeButton(Html.fromHtml("<b>" + getString(R.string.btn_annulla) + "</b>"), new DialogInterface.OnClickListener() {
                    // Cancel only closes the dialog and keeps the current screen.
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Just close the window.
                        dialog.dismiss();
                    }
                });
                //crea e mostra l'alert
                builder.create().show();
            }
        }catch(Exception e){
            LogHelper.error(LOG_TAG, "60-", e);
        }
    }

    /**
     * Asks the server for fresh balances; the reply comes back through onServerResponse with type
     * CARDSALDO.
     */
    @Override
    public void onRefreshHeaderButtonClick(View view) {

        super.onRefreshHeaderButtonClick(view);

        ServerRequest.send(this, "CARDSALDO", null, LOG_TAG);

    }

}
