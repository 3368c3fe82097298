/*
 * Shows one news item received as a parcel: title, subtitle, date, image carousel, HTML body, an
 * optional action button and an optional "read" checkbox row. onCreate fills these views from the
 * parcel and hides the parts that are empty. The action button dispatches on the item's action
 * type to a URL viewer or the booking form. The checkbox sends a "NEWSREAD" request with the news
 * id, and a valid reply in onServerResponse disables the checkbox and replaces its label.
 */
package it.nbf.jalvoro.homenews;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.nbf.jalvoro.AlertHelper;
import it.nbf.jalvoro.BaseActivity;
import it.nbf.jalvoro.ImageCarousel;
import it.nbf.jalvoro.R;
import it.nbf.jalvoro.booking.BookingData;
import it.nbf.jalvoro.booking.BookingFormActivity;
import it.nbf.jalvoro.helpers.LogHelper;
import it.nbf.jalvoro.helpers.ServerRequest;
import it.nbf.jalvoro.q.NewsParser;
import it.nbf.jalvoro.q.NewsReadParser;

import org.w3c.dom.Document;

public class NewsDetailActivity extends BaseActivity
{
    private final static String APP_TAG = "SP_NewsDetailAct";
    /**
     * Set in onCreate; the handlers below dereference it, so they rely on the extra having been
     * present.
     */
    NewsParser newsItem;

    @Override
    public void onServerResponse(Boolean success, Document doc, String tag, String message)
    {
        try
        {
            if (success)
            {
                switch (tag)
                {
                    // On a valid confirmation the checkbox is disabled so the item cannot be
                    // marked again, and its label is taken from the reply.
                    case "NEWSREAD" ->
                    {
                        var newsRead = new NewsReadParser(this);
                        newsRead.parse(doc);
                        newsRead.process();
                        if (newsRead.isValid())
                        {
                            ((CheckBox) findViewById(R.id.newsdetail_checkBox)).setEnabled(false);
                            ((TextView) findViewById(R.id.newsdetail_tvCheckBox)).setText(newsRead.getCheckText());
                        }
                    }
                }
            }
            else AlertHelper.showError(this, message);
        }
        catch (Exception e)
        {
            // Errors here are shown as a generic error but not logged.
            AlertHelper.showGenericError(this);
        }
    }

    /**
     * Types "01" and "02" open the action URL with ACTION_VIEW, "03" opens the booking form with
     * the URL and title; any other type, including an empty one, does nothing.
     */
    public void newsdetail_onActionBtnClick(View v)
    {
        switch (newsItem.getActionType())
        {
            case "01", "02" ->
            {
                try
                {
                    var u = Uri.parse(newsItem.getActionUrl());
                    Intent i = new Intent(Intent.ACTION_VIEW, u);
                    startActivity(i);
                }
                catch (Exception e)
                {
                    Log.e(APP_TAG, "1-" + e.toString());
                }
            }
            case "03" -> // prenotazioni
            {
                try
                {
                    BookingData bookingData = new BookingData(this);
                    bookingData.setLink(newsItem.getActionUrl());
                    bookingData.setTitle(newsItem.getTitle());
                    Intent i = new Intent(this, BookingFormActivity.class);
                    i.putExtra(BookingData.EXTRA_BOOKING, bookingData);
                    startActivity(i);
                }
                catch (Exception e)
                {
                    Log.e(APP_TAG, "2-" + e.toString());
                }
            }
        }
    }

    public void newsdetail_onCheckBoxClick(View v)
    {
        // The reply arrives through onServerResponse with the tag "NEWSREAD".
        ServerRequest.send(this, "NEWSREAD", new String[] {newsItem.getNewsId()}, false, APP_TAG);
    }

    @Override
    public void onBackHeaderButtonClick(View v)
    {
        super.onBackHeaderButtonClick(v);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_detail_layout);

        // If the extra is missing, the layout stays blank and no views are filled.
        newsItem = getIntent().getParcelableExtra(HomeNewsData.EXTRA_NEWS);
        if (newsItem == null)
        {
            LogHelper.debug(APP_TAG, "211");
            return;
        }
        LinearLayout mainLayout = findViewById(R.id.newsdetail_mainLayout);
        TextView txtTitolo = findViewById(R.id.newsdetail_txtTitoloNews);
        WebView wvBody = findViewById(R.id.newsdetail_wv);
        TextView txtSottotitolo = findViewById(R.id.newsdetail_txtSottotitolo);
        TextView txtData = findViewById(R.id.newsdetail_txtData);
        TextView txtAction = findViewById(R.id.newsdetail_txtAction);

        setTitleText(newsItem.getTitle());
        setupActionBar();
        styleLayout(mainLayout);

        // split takes a regex, so the pipe is escaped; the -1 keeps trailing empty parts, e.g.
        // "a.jpg|b.jpg|" gives ["a.jpg","b.jpg",""].
        var images = newsItem.getImageList().split("\\|", -1);
        ImageCarousel carousel = new ImageCarousel(this);
        carousel.setImages(images);
        carousel.start();
        txtTitolo.setText(newsItem.getTitle());

        // The subtitle is hidden when it is empty or just repeats the title.
        if (newsItem.getSubtitle().equals("") || newsItem.getSubtitle().equals(newsItem.getTitle()))
        {
            txtSottotitolo.setVisibility(View.GONE);
        }
        else
        {
            txtSottotitolo.setVisibility(View.VISIBLE);
            txtSottotitolo.setText(newsItem.getSubtitle());
        }

        if (newsItem.getDate().equals("")) txtData.setVisibility(View.GONE);
        else txtData.setText(newsItem.getDate());

        // The body is loaded as UTF-8 HTML with no base URL.
        wvBody.loadDataWithBaseURL(null, newsItem.getHtmlBody(), "text/html; charset=utf-8", "utf8", null);

        // The button is hidden only when both the type and the label are empty; if either is set,
        // it is tinted and shown.
        if (newsItem.getActionType().equals("") && newsItem.getActionLabel().equals(""))
        {
            txtAction.setVisibility(View.GONE);
        }
        else
        {
            // SRC_ATOP recolours the button's background drawable with the primary colour while
            // keeping its shape.
            txtAction.getBackground().setColorFilter(getPrimaryColor(), PorterDuff.Mode.SRC_ATOP);
            txtAction.setTextColor(getTextColor());
            txtAction.setText(newsItem.getActionLabel());
            txtAction.setVisibility(View.VISIBLE);
        }

        LinearLayout llIsNewsRead = findViewById(R.id.newsdetail_llIsNewsRead);
        CheckBox chkIsNewsRead = findViewById(R.id.newsdetail_checkBox);
        TextView tvCheckBox = findViewById(R.id.newsdetail_tvCheckBox);

        llIsNewsRead.setBackgroundColor(getPrimaryColor());
        androidx.core.widget.c_2.b(chkIsNewsRead, ColorStateList.valueOf(getTextColor()));
        tvCheckBox.setTextColor(getTextColor());

        String wbLabel = newsItem.getCheckLabel();
        // The whole "read" row is hidden when the item has no label.
        llIsNewsRead.setVisibility(wbLabel.equals("") ? View.GONE : View.VISIBLE);
        tvCheckBox.setText(wbLabel);

        // An item already marked read shows a checked, disabled box, so only unread items can send
        // "NEWSREAD".
        if (newsItem.hasCheckbox())
        {
            chkIsNewsRead.setVisibility(View.VISIBLE);
            if (newsItem.isChecked())
            {
                chkIsNewsRead.setChecked(true);
                chkIsNewsRead.setEnabled(false);
            }
            else
            {
                chkIsNewsRead.setChecked(false);
                chkIsNewsRead.setEnabled(true);
            }
        }
        else chkIsNewsRead.setVisibility(View.GONE);
    }
}
