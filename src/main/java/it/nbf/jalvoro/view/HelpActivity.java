/*
 * Shows help pages as swipeable images. onCreate wires the close button and, when a connection
 * exists, starts a help list request through fetchDocument; otherwise it shows an error message.
 * The reply comes back through onHostCallResult. That method parses the document with
 * HelpListResponse and decodes each listed image from files in app storage. It falls back to six
 * bundled placeholder images when none loaded, then binds the result to the pager and its dot
 * indicator. PageAdapter turns each drawable into a full-size ScalableImageView page.
 */
package it.nbf.jalvoro.view;

import app.api.ApiRequest;
import app.jalvoro.model.DeviceParams;
import app.jalvoro.model.HelpItem;
import app.jalvoro.model.HelpListResponse;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.util.CrashLog;
import it.nbf.jalvoro.util.dialog.DialogUtils;
import it.nbf.jalvoro.util.ScalableImageView;

import it.nbf.jalvoro.R;
import it.nbf.jalvoro.util.CirclePageIndicator;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import org.w3c.dom.Document;

/**
 * Activity di aiuto: mostra le pagine di help in un ViewPager con indicatore
 */
@SuppressWarnings("all")
public class HelpActivity extends BaseHeaderActivity {

    public ViewPager viewPager;

    /**
     * The empty body makes any call to set the system bar color do nothing on this screen.
     */
    @Override
    protected void applySystemBarColor(int color) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_layout);

        // Inizializzazione elementi di tipo widget su parte di UI
        Button closeButton = findViewById(R.id.help_btnClose);
        viewPager = findViewById(R.id.help_viewPager);

        new DeviceParams(this,"", "YOUR_API_KEY", getString(R.string.s_software_version), "YOUR_SENDER_ID");

        closeButton.setOnClickListener(this::onCloseClicked);

        updateConnectionState();

        // The help list is requested only with a connection, and the reply arrives later in
        // onHostCallResult.
        if (getConnected()) {
            fetchDocument(ApiRequest.HelpListRequest.INSTANCE);
        } else {
            DialogUtils.showMessage(this, getString(R.string.lbl_erroreope));
        }
    }

    /**
     * Alla ricezione del documento di help, carica le immagini nel ViewPager
     */
    @Override
    public void onHostCallResult(boolean callsuccess, Document doc, ApiRequest params, String errormsg) {
        // Any exception outside the inner catches shows the generic error dialog and is logged as
        // 4.
        try {
            // A failed call, or a reply to another request type, is ignored here, and errormsg is
            // not read.
            if (callsuccess) {
                if ( params instanceof ApiRequest.HelpListRequest ) {
                    ArrayList drawables = new ArrayList();
                    //
                    HelpListResponse parser = (HelpListResponse) new HelpListResponse(this).setDocument(doc).parse();
                    //
                    if (parser.isOk()) {
                        // Sono stati interpretati tutti gli elementi contenuti nel documento XML
                        if (parser.getItems() != null && parser.getItems().size() > 0) {
                            // Visualizza tutti gli elementi che sono stati caricati
                            for (int i = 0; i < parser.getItems().size(); i++) {
                                try {
                                    // Each item's file name is the part of its image URL after the
                                    // last slash; for example, img/help1.png gives help1.png. The
                                    // file opened is the name stored in preferences under that
                                    // key, or the key itself. A missing file is logged as 2a and
                                    // other errors as 2b; either way the item is skipped, so the
                                    // pages keep the order of the items that loaded.
                                    FileInputStream fis = openFileInput(preferences.getString(((HelpItem) parser.getItems().get(i)).getImage().substring(((HelpItem) parser.getItems().get(i)).getImage().lastIndexOf('/') + 1), ((HelpItem) parser.getItems().get(i)).getImage().substring(((HelpItem) parser.getItems().get(i)).getImage().lastIndexOf('/') + 1)));
                                    if (fis != null) {
                                        Bitmap bitmap = BitmapFactory.decodeStream(fis);
                                        drawables.add(new BitmapDrawable(getResources(), (bitmap)));
                                    }

                                } catch (FileNotFoundException exc_f) {
                                    CrashLog.error("HelpActivity","2a-",exc_f);
                                } catch ( Exception exc ) {
                                    CrashLog.error("HelpActivity","2b-",exc);
                                }
                            }
                        }
                        // Se non ci sono immagini (per l'HELP) allora carico una serie di placeholder,
                        // descritte in R.drawable.infoapp_0X
                        if (drawables.size() == 0) {
                            // When no image loaded, including when the parser returned no items,
                            // six bundled placeholders are used instead. Each is cast to
                            // BitmapDrawable, so those resources must be bitmaps, and their
                            // bitmaps are wrapped in new drawables.
                            drawables.add(new BitmapDrawable(getResources(), (((BitmapDrawable) ContextCompat.getDrawable(this, R.drawable.infoapp_01)).getBitmap())));
                            drawables.add(new BitmapDrawable(getResources(), (((BitmapDrawable) ContextCompat.getDrawable(this, R.drawable.infoapp_02)).getBitmap())));
                            drawables.add(new BitmapDrawable(getResources(), (((BitmapDrawable) ContextCompat.getDrawable(this, R.drawable.infoapp_03)).getBitmap())));
                            drawables.add(new BitmapDrawable(getResources(), (((BitmapDrawable) ContextCompat.getDrawable(this, R.drawable.infoapp_04)).getBitmap())));
                            drawables.add(new BitmapDrawable(getResources(), (((BitmapDrawable) ContextCompat.getDrawable(this, R.drawable.infoapp_05)).getBitmap())));
                            drawables.add(new BitmapDrawable(getResources(), (((BitmapDrawable) ContextCompat.getDrawable(this, R.drawable.infoapp_06)).getBitmap())));
                        }
                        // Carica il ViewPager
                        try {
                            // A failure while binding the pager or the indicator is only logged as
                            // 3, without the error dialog.
                            viewPager.setAdapter(new PageAdapter(drawables));
                            CirclePageIndicator vpIndicator = findViewById(R.id.help_indicator);
                            vpIndicator.setViewPager(viewPager);
                        } catch (Exception exc) {
                            CrashLog.error("HelpActivity","3-",exc);
                        }
                    }
                }
            }
        } catch (Exception exc) {
            // Visualizza il messaggio di errore generico
            DialogUtils.showError(this);
            CrashLog.error("HelpActivity","4-",exc);
        }
    }

    /* GESTIONE EVENTI */
    private void onCloseClicked(View v) {
        // The close button calls logoutWithoutMessage from the base class.
        logoutWithoutMessage();
    }

    /* CLASSI DI SUPPORTO */

    /**
     * Questa classe di supporto fornisce l'infrastruttura per le view
     * "usa e getta" per la visualizzazione nel ViewPager delle pagine di aiuto
     * divise in blocchi di immagini
     */
    static class PageAdapter extends PagerAdapter {
        /**
         * The field is static, so the list is shared by every PageAdapter instance, and each
         * constructor call replaces it for all of them.
         */
        private static ArrayList drawables; // struttura dati con l'elenco delle pagine

        public PageAdapter(ArrayList drawables) {
            super();
            PageAdapter.drawables = drawables;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return drawables.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // Each page is a new view showing the drawable at that index; destroyItem removes it
            // again from the container.
            ScalableImageView myView = new ScalableImageView(container.getContext(), false);
            myView.setImageDrawable((Drawable) drawables.get(position));
            // Aggiungi al container il componente myView. Tutte le altre view già "usate" sono state
            // già rimosse dal metodo destroyItem().
            container.addView(myView, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
            return myView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }

}
