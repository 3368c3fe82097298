/*
 * Shows one news item passed in through the launching Intent and lets the user act on it. onCreate
 * reads the NewsDetailData extra and fills the slider, title, subtitle, date, HTML body, action
 * button and read-confirmation row, hiding most of these parts when their source text is empty.
 * The action button handler uses the item's action type to open its parameter either as a URI or
 * as an event code in the booking form. Ticking the read checkbox sends a NewsReadRequest, and
 * onHostCallResult locks the checkbox once the server reply parses as OK.
 */
package it.nbf.jalvoro.view.homenews;

import app.api.ApiRequest;
import app.booking.ImageOptions;
import app.booking.NewsDetailData;
import app.binding.NewsDetailBinding;
import keys.ExtraKeys;
import app.jalvoro.model.MessagePage;
import app.util.CrashLog;
import app.util.CouponImageStrip;
import it.nbf.jalvoro.util.dialog.DialogUtils;
import app.util.SettingsUtility;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.core.widget.CompoundButtonCompat;
import androidx.lifecycle.LifecycleOwnerKt;

import it.nbf.jalvoro.view.BaseHeaderActivity;
import it.nbf.jalvoro.view.booking.BookingFormActivity;

import event.EventParam;

import org.w3c.dom.Document;

public class NewsDetailActivity extends BaseHeaderActivity
{

    /**
     * Set once in onCreate; the click handlers read it, so they rely on onCreate having found the
     * extra.
     */
    private NewsDetailData newsItem;
    private NewsDetailBinding binding;


    /**
     * Only NewsReadRequest replies are handled. On an OK page the checkbox is disabled so the
     * confirmation cannot be sent again, and the label takes the page's fourth message. Any
     * exception while parsing falls to the generic error dialog.
     */
    @Override
    public void onHostCallResult(boolean success, Document document, ApiRequest request, String errorMessage)
    {
        try
        {
            if (success)
            {
                if (request instanceof ApiRequest.NewsReadRequest)
                {
                    var page = (MessagePage) new MessagePage(this).setDocument(document).parse();
                    if (page.isOk())
                    {
                        binding.checkBox.setEnabled(false);
                        binding.checkBoxLabel.setText(page.getMessage4());
                    }
                }
            }
            else DialogUtils.showError(this, errorMessage);
        }
        catch (Exception e)
        {
            DialogUtils.showGenericError(this);
        }
    }

    public void newsdetail_onActionBtnClick(View view)
    {
        // Types "01" and "02" both open the action parameter with ACTION_VIEW, and "03" uses it as
        // an event code for BookingFormActivity. Any other type, including an empty one, does
        // nothing.
        switch (newsItem.getActionType())
        {
            case "01":
            case "02":
                try
                {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(newsItem.getActionParam())));
                }
                catch (Exception e)
                {
                    // A failure to start the viewer, such as a URI that no installed app handles,
                    // is only logged.
                    Log.e("NewsDetailAct", "1-" + e);
                }
            break;
            case "03":
                try
                {
                    // The news title is reused as the booking form title.
                    var param = new EventParam(this);
                    param.setEventCode(newsItem.getActionParam());
                    param.setTitle(newsItem.getTitle());
                    var intent = new Intent(this, BookingFormActivity.class);
                    intent.putExtra(EventParam.PARAM_KEY, param);
                    startActivity(intent);
                }
                catch (Exception e)
                {
                    Log.e("NewsDetailAct", "2-" + e);
                }
            break;
            default:
        }
    }

    public void newsdetail_onCheckBoxClick(View v)
    {
        // The reply arrives in onHostCallResult, which disables the checkbox on success.
        sendRequest(new ApiRequest.NewsReadRequest(newsItem.getCode()));
    }

    @Override
    public void onBackHeaderButtonClick(View view)
    {
        super.onBackHeaderButtonClick(view);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        binding = NewsDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Without the item, the activity stays on the inflated but unfilled layout.
        newsItem = getIntent().getParcelableExtra(ExtraKeys.NEWS_ITEM);
        if (newsItem == null)
        {
            CrashLog.error("NewsDetailAct", "211");
            return;
        }
        if (!newsItem.getSliderImages().isBlank())
        {
            // The limit of -1 keeps trailing empty entries, so "a.jpg|b.jpg|" yields three entries
            // and the last one is empty.
            var imgs = newsItem.getSliderImages().split("\\|", -1);
            new CouponImageStrip(binding.slider, imgs , ImageOptions.factory.sizeFor(getScreenWidth()), SettingsUtility.getSlideDurationMs(this), getPalette(), LifecycleOwnerKt.getLifecycleScope(this));
        }

        var contentLayout = binding.contentLayout;

        setHeaderTitle(newsItem.getTitle());
        initBackButton();

        contentLayout.setBackgroundColor(getPalette().getPrimaryColor());


        var m_title = binding.titleText;
        m_title.setText(newsItem.getTitle());

        var m_subTitle = binding.subtitleText;
        // A subtitle that only repeats the title is hidden as well.
        if (newsItem.getSubtitle().equals("") || newsItem.getSubtitle().equals(newsItem.getTitle()))
            m_subTitle.setVisibility(View.GONE);
        else
        {
            m_subTitle.setVisibility(View.VISIBLE);
            m_subTitle.setText(newsItem.getSubtitle());
        }

        var m_data = binding.dataText;
        if (newsItem.getDate().equals("")) m_data.setVisibility(View.GONE);
        else m_data.setText(newsItem.getDate());

        var m_descr = binding.webView;
        String data = newsItem.getDescription();
        // The description is rendered as HTML markup with no base URL, not shown as plain text.
        m_descr.loadDataWithBaseURL(null, data, "text/html; charset=utf-8", "utf8", null);


        var actionLayout    = binding.actionLayout;
        var m_actionText    = binding.actionText;
        var m_actionImage   = binding.actionImage;

        // The action row is hidden only when both the type and the parameter are empty. If either
        // one is set, the row shows.
        if (newsItem.getActionType().equals("") && newsItem.getActionParam().equals(""))
            actionLayout.setVisibility(View.GONE);
        else
        {
            m_actionImage.setColorFilter(getPalette().getPrimaryColor());
            m_actionText.setTextColor(getPalette().getPrimaryColor());
            m_actionText.setText(newsItem.getActionTitle());
            actionLayout.getBackground().setColorFilter(getPalette().getSecondaryColor(), PorterDuff.Mode.SRC_ATOP);
            actionLayout.setVisibility(View.VISIBLE);
        }

        // IS NEWS READ
        var isNewsReadLayout    = binding.isNewsReadLayout;
        var checkBox            = binding.checkBox;
        var checkBoxLabel       = binding.checkBoxLabel;

        isNewsReadLayout.setBackgroundColor(getPalette().getSecondaryColor());
        CompoundButtonCompat.setButtonTintList(checkBox, ColorStateList.valueOf(getPalette().getPrimaryColor()));
        checkBoxLabel.setTextColor(getPalette().getLabelColor());
        String readTitle = newsItem.getReadTitle();
        // An empty read title hides the whole row, checkbox included, whatever isRead says.
        isNewsReadLayout.setVisibility(readTitle.equals("") ? View.GONE : View.VISIBLE);
        checkBoxLabel.setText(readTitle);
        // The checkbox appears only when isRead is true. A confirmed item shows it ticked and
        // disabled; an unconfirmed one leaves it clickable so the confirmation can be sent.
        if (newsItem.isRead())
        {
            checkBox.setVisibility(View.VISIBLE);
            if (newsItem.isReadConfirmed())
            {
                checkBox.setChecked(true);
                checkBox.setEnabled(false);
            }
            else
            {
                checkBox.setChecked(false);
                checkBox.setEnabled(true);
            }
        }
        else checkBox.setVisibility(View.GONE);
    }
}
