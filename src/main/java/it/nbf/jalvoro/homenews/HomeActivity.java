/*
 * Shows a home screen with a slide carousel and a paged news list filtered by tabs. onCreate reads
 * the menu parcel, builds HomeNewsData, styles the layouts and creates the adapter and parser;
 * then, only when connected, it configures the carousel and the tab controller and requests the
 * first list. loadNews sends a "NEWSLIST" request with the page and an optional filter, and
 * onServerResponse dispatches on the tag: "NEWSLIST" fills the adapter, while "NEWSGET" and
 * "EVENTGET" open detail screens. The loading flag is set by loadNews and cleared at the end of
 * every onServerResponse, so a second list request is dropped while one is pending. Carousel taps
 * reach openNewsItem, which opens an external URI or a registered link, or requests a news item or
 * event by id.
 */
package it.nbf.jalvoro.homenews;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.nbf.jalvoro.AlertHelper;
import it.nbf.jalvoro.BaseActivity;
import it.nbf.jalvoro.CouponTabController;
import it.nbf.jalvoro.ImageCarousel;
import it.nbf.jalvoro.R;
import it.nbf.jalvoro.eventi.EventDetailActivity;
import it.nbf.jalvoro.eventi.EventExtras;
import it.nbf.jalvoro.helpers.LogHelper;
import it.nbf.jalvoro.helpers.RequestParam;
import it.nbf.jalvoro.helpers.ServerRequest;
import it.nbf.jalvoro.helpers.ServerTask;
import it.nbf.jalvoro.q.EventItem;
import it.nbf.jalvoro.q.MenuItemParam;
import it.nbf.jalvoro.q.NewsListParser;
import it.nbf.jalvoro.q.NewsParser;
import it.nbf.jalvoro.q.ResultStatus;
import it.nbf.jalvoro.slidemenu.MenuRegistry;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;

public class HomeActivity extends BaseActivity
{
    /**
     * Used both as the log tag and as the tag passed to ServerRequest.send.
     */
    private final static String APP_TAG = "SP_HomeActivity";
    NewsListAdapter newsAdapter;
    private NewsListParser newsParser;
    MenuItemParam menuItem;
    HomeNewsData newsData;
    private CouponTabController itemSelector;
    /**
     * While true, loadNews returns at once; cleared only at the end of onServerResponse, whatever
     * the tag or outcome.
     */
    private Boolean loading = false;

    /**
     * pos is the tapped slide index and addresses two parallel arrays, types and targets; null,
     * empty or mismatched arrays do nothing, and an out-of-range pos throws and is logged by the
     * outer catch.
     */
    private void openNewsItem(int pos)
    {
        String[] types = newsData.getActionTypes();
        String[] urls = newsData.getActionTargets();
        if (types == null || urls == null) return;
        try
        {
            if (types.length == 0) return;
            if (urls.length != types.length) return;
            // "E" opens the target with ACTION_VIEW; if no app can handle it, the exception is
            // caught and logged here.
            if (types[pos].equals("E"))
            {
                try
                {
                    var u = Uri.parse(urls[pos]);
                    Intent i = new Intent(Intent.ACTION_VIEW, u);
                    startActivity(i);
                }
                catch (Exception e1)
                {
                    LogHelper.error(APP_TAG, "41-", e1);
                }
            }
            else if (types[pos].equals("I"))
            {
                // For "I", links known to MenuRegistry go to openRegisteredLink; anything else is
                // parsed as an in-app path.
                if (MenuRegistry.isRegistered(urls[pos]))
                {
                    try
                    {
                        openRegisteredLink(urls[pos]);
                    }
                    catch (Exception e2)
                    {
                        LogHelper.error(APP_TAG, "42-", e2);
                    }
                }
                else
                {
                    // link all'interno dell'app
                    if (urls[pos].contains("NEWS/"))
                    {
                        // Because the text contains "NEWS/", the split yields at least two parts;
                        // e.g. "NEWS/125" gives ["NEWS","125"], so k[1] is "125".
                        var k = urls[pos].split("/", -1);
                        // The reply comes back through onServerResponse with the tag "NEWSGET".
                        ServerRequest.send(this, "NEWSGET", new String[]{k[1]}, true, APP_TAG); // k[1] = (Int) ID NEWS
                    }
                    else if (urls[pos].contains("EVENT/"))
                    {
                        var k = urls[pos].split("/", -1);
                        ServerRequest.send(this, "EVENTGET", new String[]{k[1]}, true, APP_TAG); // k[1] = (Int) ID EVENTO
                    }
                }
            }
        }
        catch (Exception e)
        {
            LogHelper.error(APP_TAG, "50-", e);
        }
    }

    /**
     * Parsing errors in any branch are logged and shown as a generic error; the dialog is closed
     * and loading is reset afterwards in every case.
     */
    @Override
    public void onServerResponse(Boolean success, Document doc, String tag, String message, ProgressDialog pd)
    {
        try
        {
            if (success)
            {
                switch (tag)
                {
                    case "NEWSLIST" ->
                    {
                        // The parser must parse and then process before isValid and getItems give
                        // meaningful results.
                        newsParser.parse(doc);
                        newsParser.process();
                        if (newsParser.isValid())
                        {
                            // lista news convalidata
                            newsAdapter.setItems(newsParser.getItems());
                            // A click casts the item to ResultStatus; only a successful one
                            // triggers loadNews(false), which keeps the parser state, so its
                            // current page is requested.
                            newsAdapter.setOnItemClickListener((item, u) ->
                            {
                                toggleLoading();
                                if (((ResultStatus) item).isSuccess()) loadNews(false);
                            });
                            newsAdapter.notifyDataChanged();
                        }
                    }
                    case "NEWSGET" ->
                    {
                        // dettaglio news dall'interno dell'app
                        var newsItem = new NewsParser(this);
                        newsItem.parse(doc);
                        newsItem.process();
                        if (newsItem.isValid())
                        {
                            Intent i = new Intent(this, NewsDetailActivity.class);
                            i.putExtra(HomeNewsData.EXTRA_NEWS, newsItem);
                            startActivity(i);
                        }
                    }
                    case "EVENTGET" ->
                    {
                        // dettaglio evento dall'interno dell'app
                        var eventItem = new EventItem(this);
                        eventItem.parse(doc);
                        eventItem.process();
                        if (eventItem.isValid())
                        {
                            Intent i = new Intent(this, EventDetailActivity.class);
                            i.putExtra(EventExtras.EXTRA_EVENT, eventItem);
                            startActivity(i);
                        }
                    }
                }
            }
            else AlertHelper.showError(this, message);
        }
        catch (Exception e)
        {
            LogHelper.error(APP_TAG, "30-", e);
            AlertHelper.showGenericError(this);
        }
        // The isShowing check skips a dialog that is already closed; a dismiss failure is only
        // logged, so the reset below still runs.
        if (pd != null && pd.isShowing()) try
        {
            pd.dismiss();
        }
        catch (Exception ee)
        {
            LogHelper.error(APP_TAG, "30b-", ee);
        }
        // Reset after failures too, so one failed request does not block every later load.
        loading = false;
    }

    /**
     * newSearch true resets the parser and empties the list before requesting, so the page sent is
     * whatever the reset parser reports.
     */
    public void loadNews(boolean newSearch)
    {
        if (loading) return;
        loading = true;
        toggleLoading();
        if (newSearch)
        {
            newsParser.reset();
            newsAdapter.setItems(null);
            newsAdapter.notifyDataChanged();
        }
        try
        {
            List<RequestParam> paramList = new ArrayList<>();
            try
            {
                // The page comes from the parser; "1" is used if there is no parser.
                String pg =
                        newsParser == null // controlli extra
                                ? "1"
                                : newsParser.getPage().toString();

                paramList.add(new RequestParam("nbloc", pg));
            }
            catch (Exception e)
            {
                // Any failure while reading the page also falls back to page "1".
                paramList.add(new RequestParam("nbloc", "1"));
                LogHelper.error(APP_TAG, "31-", e);
            }
            // An empty filter means no tab restriction, so "v01" is sent only for a non-empty
            // selection; itemSelector must already be set.
            if (!itemSelector.getSelectedFilter().equals(""))
                paramList.add(new RequestParam("v01", itemSelector.getSelectedFilter()));

            // The response is delivered to onServerResponse under the tag "NEWSLIST".
            ServerTask newsLoader = new ServerTask(this, "NEWSLIST", paramList, false);
            newsLoader.execute();
        }
        catch (Exception e1)
        {
            LogHelper.error(APP_TAG, "32-", e1);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_layout);

        LinearLayout mainLayout = findViewById(R.id.home_Layout);
        LinearLayout lytFiltri = findViewById(R.id.home_lytFiltriMain);
        RecyclerView rv = findViewById(R.id.home_rv);
        LinearLayout mainSlide = findViewById(R.id.home_mainSlideMain);

        // Without the menu parcel the layout stays empty and nothing is loaded.
        menuItem = getIntent().getParcelableExtra("PARCELLED_EXTRAPARAM_MENUITEM");
        if (menuItem == null)
        {
            LogHelper.debug(APP_TAG, "111- menuItemParam null");
            return;
        }

        newsData = new HomeNewsData(menuItem, this);
        setHeaderTitle(newsData.getTitle(), getResources().getString(R.string.title_home));
        styleLayout(mainLayout);
        styleLayout(mainSlide);
        styleLayout(lytFiltri);
        setupFilters();

        rv.setHasFixedSize(true);
        rv.setLayoutManager(new LinearLayoutManager(this));

        var adapter = new NewsListAdapter(this);
        adapter.setTitleColor(getAccentColor());
        adapter.setBackgroundColor(getPrimaryColor());
        // The same adapter is stored in the field and attached to the RecyclerView, so later
        // setItems calls update the visible list.
        rv.setAdapter((newsAdapter = adapter));

        // Created before loadNews runs, since loadNews reads its page.
        newsParser = new NewsListParser(this);

        ImageCarousel carousel = new ImageCarousel(this);
        setupToolbar();
        if (connected)
        {
            if (newsData.isValid())
            {
                carousel.setImages(newsData.getImageUrls());
                carousel.setUrls(newsData.getLinkUrls());
                carousel.setTitles(newsData.getImageTitles());
                carousel.setDescriptions(newsData.getImageDescriptions());
                // Each slide tap passes its index to openNewsItem.
                carousel.setOnSlideItemListener(this::openNewsItem);
                carousel.start();
            }
            else carousel.hide();
            String[] labels = newsData.getTabLabels();
            String[] values = newsData.getTabIds();
            // Selecting a tab reloads from scratch with newSearch true, so the new filter starts
            // on the reset page.
            CouponTabController tab = new CouponTabController(this)
            {
                @Override
                public void onTabSelected(int pos, String v, String l)
                {
                    loadNews(true);
                }
            };
            tab.setTabIds(values);
            tab.setTabLabels(labels);
            // Must be assigned before loadNews, which reads the selected filter from it.
            itemSelector = tab;
            loadNews(false);
        }
        else AlertHelper.showNoConnection(this);
    }
}
