/*
 * Shows a swipeable image gallery whose URLs arrive pipe-separated in the GALLERIA extra. onCreate
 * styles the header, content and back button from stored preferences. Then, with a connection, it
 * shows a blocking progress dialog and starts a worker thread that runs loadImages. That method
 * passes each URL to openUrl, decodes the stored file into galleryDrawables, and posts showGallery
 * to the UI thread, which dismisses the dialog and binds the list to the pager and dot indicator.
 * galleryDrawables is the state shared between the two threads, and the dialog must exist before
 * showGallery runs, since showGallery dismisses it.
 */
package it.nbf.jalvoro.view;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import it.nbf.jalvoro.util.dialog.DialogUtils;
import it.nbf.jalvoro.util.ScalableImageView;

import it.nbf.jalvoro.R;
import it.nbf.jalvoro.util.CirclePageIndicator;

import java.io.FileInputStream;
import java.util.ArrayList;

/**
 * Activity di visualizzazione galleria, tramite ViewPager scorribile con indicatori a pallini
 */
@SuppressWarnings("all")
public class GalleriaActivity extends BaseHeaderActivity {

    private ViewPager viewPager;
    private Button backButton;
    private LinearLayout headerLayout, contentLayout;
    private TextView ragsocView, titleView;
    private CirclePageIndicator pageIndicator;

    private ProgressDialog progressDialog;

    /**
     * Raw list of Drawable pages. loadImages fills it on the worker thread, and showGallery and
     * the adapter read it only after the post to the UI thread, so nothing reads it while it is
     * being filled.
     */
    private final ArrayList galleryDrawables = new ArrayList();

    /**
     * Holds the back-button bitmap decoded in onCreate; loadImages decodes into its own local
     * bitmap instead.
     */
    private Bitmap bitmap;

    private SharedPreferences prefs;

    /* ACTIVITY LIFECYCLE */

    /**
     * Alla creazione della view, visualizza la UI
     * @param savedInstanceState bundle dei dati
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        //richiamo la versione padre
        super.onCreate(savedInstanceState);
        //carica il layout della view
        setContentView(R.layout.galleria_layout);
        //inizializza le preferenze
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // inizializza i componenti
        backButton = findViewById(R.id.galleria_btnIndietro);
        backButton.setOnClickListener(this::onBackClicked);
        ragsocView = findViewById(R.id.galleria_txtRagsoc);
        titleView = findViewById(R.id.galleria_txtTitle);
        headerLayout = findViewById(R.id.galleria_Header);
        contentLayout = findViewById(R.id.galleria_Layout);
        viewPager = findViewById(R.id.galleria_viewPager);
        // Any failure while reading the extra still leaves the default gallery title in place.
        try {
            if (getIntent().getStringExtra("TITOLO") != null && !getIntent().getStringExtra("TITOLO").equals("")) {
                titleView.setText(getIntent().getStringExtra("TITOLO"));
            } else {
                titleView.setText(getResources().getString(R.string.title_galleria));
            }
        } catch (Exception exc) {
            titleView.setText(getResources().getString(R.string.title_galleria));
        }
        try {
            // The RAGSOC extra fills the company name line; any exception is ignored and the rest
            // of onCreate continues.
            ragsocView.setText(getIntent().getStringExtra("RAGSOC"));
        } catch (Exception exc) {
            //
        }
        //imposta lo stile del testo dell'activity
        applyHeaderStyle(headerLayout, titleView,
                prefs.getString("pref_c01", this.getResources().getString(R.string.lbl_c01)),
                prefs.getString("pref_fc01", this.getResources().getString(R.string.lbl_fc01)));
        // Header, content background and back button take their colors from stored preferences,
        // falling back to string resources when a key is missing.
        applyBackgroundColor(contentLayout,
                prefs.getString("pref_c02", this.getResources().getString(R.string.lbl_c02)));
        applyButtonStyle(backButton,
                prefs.getString("pref_c01", this.getResources().getString(R.string.lbl_c01)),
                prefs.getString("pref_cb07", this.getResources().getString(R.string.lbl_cb07)));
        //imposta l'icona del tasto indietro
        if (!prefs.getString("pref_tb07", "").equals("")) {
            // A stored back-button text replaces the icon entirely, and no bitmap is loaded.
            backButton.setText(prefs.getString("pref_tb07", ""));
        } else {
            // Leggi la bitmap dalla memoria, e inseriscila come icona del bottone
            try {
                // The custom icon is a file in app storage whose name is kept in pref_backicon. It
                // is scaled to the exact pixel size of the bundled ic_back, so a custom image
                // takes the same space, then tinted with the button color.
                bitmap = BitmapFactory.decodeStream(openFileInput(prefs.getString("pref_backicon", "ic_back")));
                Drawable myBackgroundImage = new BitmapDrawable(getResources(),
                        Bitmap.createScaledBitmap(bitmap,
                                BitmapFactory.decodeResource(getResources(),
                                        R.drawable.ic_back).getWidth(),
                                BitmapFactory.decodeResource(getResources(),
                                        R.drawable.ic_back).getHeight(),
                                true));
                backButton.setCompoundDrawablesWithIntrinsicBounds(tintDrawable(myBackgroundImage,
                        prefs.getString("pref_cb07", getString(R.string.lbl_cb07))), null, null, null);
            } catch (Exception e) {
                // If the file is missing or cannot be decoded, the bundled ic_back is used and
                // tinted the same way. The second call replaces the untinted drawable that was set
                // just before it.
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_back);
                backButton.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(getResources(), bitmap), null, null, null);
                Drawable myBackgroundImage = new BitmapDrawable(getResources(), bitmap);
                backButton.setCompoundDrawablesWithIntrinsicBounds(tintDrawable(myBackgroundImage,
                        prefs.getString("pref_cb07", getString(R.string.lbl_cb07))), null, null, null);
            }
        }
        updateConnectionState();
        if (getConnected()) {
            try {
                // Images are fetched only when the GALLERIA extra is non-empty. If reading the
                // extra throws, the empty catch below leaves the screen without a gallery or
                // dialog.
                if (!getIntent().getStringExtra("GALLERIA").equals("") && getIntent().getStringExtra("GALLERIA") != null) {
                    //galleria
                    //scarica le immagini a parte, per non inkiodare la ui
                    progressDialog = new ProgressDialog(this);
                    // The user cannot dismiss the dialog; showGallery dismisses it once loading
                    // ends.
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    // The custom layout supplies the progressBar and message views that are looked
                    // up a few lines below.
                    progressDialog.setContentView(R.layout.activity_dialog);
                    //
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                    layoutParams.copyFrom(progressDialog.getWindow().getAttributes());
                    TypedValue rWidth = new TypedValue();
                    this.getResources().getValue(R.dimen.dialogWidthRatio, rWidth, true);
                    // The dialog width is the screen width times the dialogWidthRatio resource.
                    // For example, 1080 pixels and a ratio of 0.8 give 864 pixels, with any
                    // fraction dropped by the int cast.
                    layoutParams.width = (int) (displayMetrics.widthPixels * rWidth.getFloat());
                    progressDialog.getWindow().setAttributes(layoutParams);
                    //
                    ProgressBar progressBarEx = progressDialog.findViewById(R.id.progressBar);
                    progressBarEx.setIndeterminateTintList(ColorStateList.valueOf(getPalette().getAccentColor()));
                    //
                    TextView messageTxt = progressDialog.findViewById(R.id.message);
                    messageTxt.setText(this.getString(R.string.lbl_caricamento));
                    //
                    new Thread(this::loadImages).start();
                }
            } catch (Exception exc) {
                //
            }
        } else {
            // Without a connection only the error dialog appears; no progress dialog is created
            // and no thread is started.
            DialogUtils.showNoConnection(this);
        }
    }

    /**
     * Metodo di caricamento immagini (in un thread a parte)
     */
    private void loadImages() {
        //ottenere l'array che contiene l'elenco degli url
        String[] url = this.getIntent().getStringExtra("GALLERIA").split("\\|", -1);
        //
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        //
        if (url.length > 0) {
            // The split uses limit -1, which keeps trailing empty entries, so a|b| gives three
            // entries and the last one is empty.
            for (int i = 0; i < url.length; i++) {
                // Any exception skips only this entry, so the gallery can have fewer pages than
                // URLs. The pages that did load keep the order of their URLs.
                try {
                    // The local file name is the part after the last slash: a URL ending in
                    // /foto/img1.jpg gives img1.jpg. openUrl receives the URL and that name. The
                    // file is then opened under the name stored in preferences for that key, or
                    // the key itself when none is stored.
                    openUrl(url[i], url[i].substring(url[i].lastIndexOf('/') + 1));
                    FileInputStream fis = openFileInput(prefs.getString(url[i].substring(url[i].lastIndexOf('/') + 1), url[i].substring(url[i].lastIndexOf('/') + 1)));
                    if (fis != null) {
                        Bitmap bitmap = BitmapFactory.decodeStream(fis);
                        galleryDrawables.add(new BitmapDrawable(getResources(), (bitmap)));
                    }
                } catch (Exception exc) {
                    //
                }
            }
        }
        //
        this.runOnUiThread(this::showGallery);
    }

    /**
     * Completa il caricamento delle informazioni e mostra il layout
     */
    private void showGallery() {
        // Runs on the UI thread after loadImages and always dismisses the dialog, even when no
        // image loaded.
        progressDialog.dismiss();
        // When no image loaded, no adapter is set and the pager stays empty without an indicator.
        if (galleryDrawables.size() > 0) {
            viewPager.setAdapter(new PageAdapter(galleryDrawables));
            try {
                //associa gli indicatori
                pageIndicator = findViewById(R.id.galleria_indicator);
                // The fill color string is the lbl_prefcolor prefix joined to the pref_bc02 value.
                // If parsing fails, the catch leaves the indicator unbound while the pager still
                // works.
                pageIndicator.setFillColor(Color.parseColor(getString(R.string.lbl_prefcolor) + prefs.getString("pref_bc02", getResources().getString(R.string.lbl_bc02))));
                pageIndicator.setViewPager(viewPager);
            } catch (Exception e) {
                //
            }
        }
        // Sets the same back handler that onCreate already assigned.
        backButton.setOnClickListener(this::onBackClicked);
    }

    /**
     * Evento torna indietro
     * @param v view di origine
     */
    private void onBackClicked(View v) {
        finish();
    }

    /**
     * Classe di supporto per la visualizzazione della galleria
     */
    private class PageAdapter extends PagerAdapter {
        /**
         * Keeps the list it is given without copying it, so the pages follow its order.
         */
        private final ArrayList drawables; // struttura dati con l'elenco delle pagine

        public PageAdapter(ArrayList drawables) {
            super();
            this.drawables = drawables;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page object is the page view itself, so identity comparison matches them.
            return view == object;
        }

        @Override
        public int getCount() {
            return drawables.size();
        }

        /**
         * Each page is a new full-size ScalableImageView holding the drawable at that index.
         * ViewPager calls destroyItem to remove it from the container when the page leaves its
         * range.
         */
        @Override
        @NonNull
        public View instantiateItem(@NonNull ViewGroup container, int position) {
            //crea lo scalableimageview
            ScalableImageView myView = new ScalableImageView(container.getContext(), true);
            //imposta l'immagine
            myView.setImageDrawable((Drawable) drawables.get(position));
            // Aggiungi al container il componente myView. Tutte le altre view già "usate" sono state
            // già rimosse dal metodo destroyItem().
            container.addView(myView, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
            //
            return myView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

    }
}
