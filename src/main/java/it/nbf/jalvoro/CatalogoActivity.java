/*
 * Shows a swipeable full-screen gallery of images whose sources arrive as one '|'-separated string
 * in the PARAM01 extra. onCreate builds the common header, checks status, splits the string and
 * hands the pieces to the inner ImagePagerAdapter. That adapter creates one PhotoView per page and
 * asks BitmapHelper to load the image into it. A circle indicator is bound to the pager only when
 * there are two or more pages. A missing or empty PARAM01, or any failure during setup, hides both
 * the pager and the indicator.
 */
package it.nbf.jalvoro;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import it.nbf.jalvoro.helpers.BitmapHelper;
import it.nbf.jalvoro.helpers.CirclePageIndicator;
import it.nbf.jalvoro.helpers.LogHelper;
import it.nbf.jalvoro.helpers.PhotoView;

@SuppressWarnings("unused")
public class CatalogoActivity extends BaseActivity {
    /**
     * Visualizzazione Foto a Schermo con pagine per swipe
     **/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        String[] pages;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.catalogo_layout);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        CirclePageIndicator titleIndicator = (CirclePageIndicator) findViewById(R.id.catalogo_indicator);
        LinearLayout vg = (LinearLayout) findViewById(R.id.catalogo_Layout);
        ViewPager viewPager = (ViewPager) findViewById(R.id.catalogo_viewPager);
        setupTitle(getIntent().getStringExtra("TITOLO"), getResources().getString(R.string.title_info));
        setupLayout(vg);
        setupHeader();
        checkStatus();
        if (statusOk) {
            try {
                // getStringExtra returns null when PARAM01 is absent, so equals throws and the
                // outer catch hides the pager and indicator, the same result as an empty value.
                if (getIntent().getStringExtra("PARAM01").equals("")) {
                    viewPager.setVisibility(View.GONE);
                    titleIndicator.setVisibility(View.GONE);
                } else {
                    // Le immagini sono separate da '|'
                    pages = getIntent().getStringExtra("PARAM01").split("\\|", -1);
                    // The limit of -1 keeps trailing empty pieces, so "a|b|" gives three pages and
                    // the last one is empty.
                    viewPager.setAdapter(new CatalogoActivity.ImagePagerAdapter(pages));
                    viewPager.setPageMargin(0);
                    // Splitting a non-empty string always yields at least one page; with exactly
                    // one page the indicator is hidden.
                    if (pages.length <= 1) {
                        titleIndicator.setVisibility(View.GONE);
                    } else {
                        titleIndicator.setVisibility(View.VISIBLE);
                        try {
                            // The fill color is a string resource prefix followed by the pref_bc02
                            // preference, which defaults to lbl_bc02; if parsing or binding
                            // throws, the exception is ignored and the pager still works.
                            titleIndicator.setFillColor(Color.parseColor(getString(R.string.lbl_prefcolor) + prefs.getString("pref_bc02", getResources().getString(R.string.lbl_bc02))));
                            titleIndicator.setViewPager(viewPager);
                        } catch (Exception ce) {
                        }
                    }
                }
            } catch (Exception ex) {
                viewPager.setVisibility(View.GONE);
                titleIndicator.setVisibility(View.GONE);
            }
        } else {
            AlertHelper.showUnavailable(this);
        }
    }

    private class ImagePagerAdapter extends PagerAdapter {
        private String[] pages;
        /**
         * Holds only the most recent page view, because every instantiateItem call replaces it
         * before returning it.
         */
        PhotoView imageView;

        public ImagePagerAdapter(String[] pages) {
            this.pages = pages;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return pages.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so identity comparison is
            // enough.
            return view == object;
        }

        @SuppressLint("InlinedApi")
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            imageView = new PhotoView(container.getContext(), true);
            try {
                // An empty source still gets a PhotoView returned as its key, but that view is not
                // added to the container and no image is loaded.
                if (!pages[position].equals("")) {
                    container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    BitmapHelper.loadImage(pages[position], imageView, null, null);
                }
            } catch (Exception ex) {
                LogHelper.logException("SP_CatalogoAct", ex);
            }
            return imageView;
        }
    }
}
