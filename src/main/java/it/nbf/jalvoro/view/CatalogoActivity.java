package it.nbf.jalvoro.view;

import app.jalvoro.model.BookingForm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.util.CrashLog;
import it.nbf.jalvoro.util.dialog.DialogUtils;
import util.ScalableImageView;

import it.nbf.jalvoro.R;
import it.nbf.jalvoro.util.CirclePageIndicator;
import it.nbf.jalvoro.util.ImageLoader;

/**
 * Activity di visualizzazione catalogo.
 * Utilizza un singolo view pager per scorrere l'elenco di tutte le eventuali pagine
 */
@SuppressWarnings("all")
public class CatalogoActivity extends BaseHeaderActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.catalogo_layout);

        // Ottieni l'intent che ha avviato questa activity
        Intent intent = getIntent();

        // Ottieni i singoli Extra dall'intent forniti dalla main activity
        BookingForm menuItemParam = intent.getParcelableExtra("PARAM_MENUITEM");

        // Inizializza i riferimenti agli oggetti nel layout: ViewPager e indicatore,
        // layout che forma l'intera UI
        CirclePageIndicator viewPagerIndicator = findViewById(R.id.catalogo_indicator);
        LinearLayout catalogoLayout = findViewById(R.id.catalogo_Layout);
        ViewPager vp = findViewById(R.id.catalogo_viewPager);

        // Controlli
        if (menuItemParam == null) {
            CrashLog.error("CatalogoAct","111- menuItemParam null");
            return;
        }

        // Aggiorna le label: utilizza il titolo proveniente dalla main activity
        String title = menuItemParam.getSubtitle();
        if(title == null || title.isBlank()) {
            title = getString(R.string.title_info);
        }
        setHeaderTitle(title);

        // Imposta il colore di sfondo dell'UI
        catalogoLayout.setBackgroundColor(getPalette().getBackgroundColor());


        // Inizializza il button menu laterale della base activity
        setupMenuButton();

        // Controlla se è disponibile una connessione di rete
        updateConnectionState();

        // Se c'è connessione di rete, carica il catalogo
        // Altrimenti, mostra un dialog che informa dell'errore
        if (connected) {
            try {
                // Prendi la stringa contenente la lista delle URL separate da pipe (separatore)
                // nel campo param2 del menuitem
                String catalogo_struct = menuItemParam.getParam02();

                // Crea l'adapter per il ViewPager
                if (!catalogo_struct.equals("")) {

                    // Dividi l'elenco delle url in pagine
                    String[] pages = catalogo_struct.split("\\|", -1);

                    // Adattatore finale da passare al ViewPager
                    PageAdapter pa = new PageAdapter(pages);
                    vp.setAdapter(pa);
                    vp.setPageMargin(0);

                    // With a single page the dot indicator would show just one dot, so it is only
                    // shown when there are two or more pages.
                    if (pages.length > 1) {
                        // Rendi visibile l'indicatore
                        viewPagerIndicator.setVisibility(View.VISIBLE);

                        // Associa al ViewPager l'indicatore a puntini
                        try {
                            viewPagerIndicator.setFillColor(getPalette().getAccentColor());
                            viewPagerIndicator.setViewPager(vp);
                        } catch (Exception exc) {
                            CrashLog.error("CatalogoAct",exc);
                        }
                    } else {
                        viewPagerIndicator.setVisibility(View.GONE);
                    }

                } else {
                    vp.setVisibility(View.GONE);
                    viewPagerIndicator.setVisibility(View.GONE);
                }
            } catch (Exception exc) {
                vp.setVisibility(View.GONE);
                viewPagerIndicator.setVisibility(View.GONE);
            }
        } else {
            // Visualizza il messaggio di errore per indicare che serve una connessione
            DialogUtils.showNoConnection(this);
        }
    }

    /**
     * Questa classe di supporto fornisce l'infrastruttura per le view
     * "usa e getta" per la visualizzazione nel ViewPager delle pagine catalogo,
     * caricate come immagini dai link indicati
     */
    private static class PageAdapter extends PagerAdapter {
        /**
         * Holds only the view most recently built by instantiateItem. Pages are told apart by the
         * object returned, not by this field.
         */
        ScalableImageView myView;
        private final String[] pages;   // struttura dati con l'elenco delle pagine

        /**
         * Costruttore
         *
         * @param pages elenco dei link immagine
         */
        public PageAdapter(String[] pages) {
            super();
            this.pages = pages;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The page key is the view itself, so instantiateItem must return exactly the view it
            // added.
            return view == object;
        }

        @Override
        public int getCount() {
            return pages.length;
        }

        @Override
        @NonNull
        public View instantiateItem(@NonNull ViewGroup container, int position) {
            // Crea una un'istanza di ScalableImageView e memorizzala nella variabile "myView"
            myView = new ScalableImageView(container.getContext(), true);

            try {
                // Se il controllo passa e il dato in questione non è vuoto:
                if (!pages[position].equals("")) {

                    // Aggiungi al container il componente myView. Tutte le altre view già "usate" sono state
                    // già rimosse dal metodo destroyItem().
                    container.addView(myView, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);

                    // Imposta il tipo dello scaling su "fit center fisso": la view
                    // si pensa "grande", l'immagine viene ridimensionata per entrare
                    myView.setScaleType(ImageView.ScaleType.FIT_CENTER);

                    // Carica l'immagine
                    ImageLoader.loadImage(pages[position], myView);

                }
            } catch (Exception exc) {
                CrashLog.error("CatalogoAct",exc);
            }

            // return myView, view che conterrà la pagina del catalogo
            return myView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removing the view here is what lets instantiateItem add a fresh view on every call
            // without stacking old ones.
            container.removeView((View) object);
        }

    }

}
