/*
 * Shows a paged list of movements fetched with a "MOVLIST" server request, using tabs whose
 * selected code decides which single filter parameter goes with the block number. onCreate builds
 * the tab codes and labels from intent extras or the "pref_servtipo" setting, then starts the
 * first load; every server reply comes back through onRequestResult, which fills the list and
 * installs a row click listener. Tapping a row either fetches the next block (the load-more row)
 * or offers Facebook and Twitter sharing built from that row's fields. A Facebook share runs
 * through login, a profile request and a feed post, after which postToFacebookFeed may send
 * "MOVSHARE", whose success restarts the activity with the same extras. The share strings, params,
 * remoteTask and requestInProgress are written by click handlers and read by later callbacks, so
 * the order of these steps matters.
 */
package it.nbf.jalvoro.movimenti;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import it.nbf.jalvoro.AlertHelper;
import it.nbf.jalvoro.BaseActivity;
import it.nbf.jalvoro.CouponTabController;
import it.nbf.jalvoro.R;
import it.nbf.jalvoro.helpers.LogHelper;
import it.nbf.jalvoro.helpers.NoScrollListView;
import it.nbf.jalvoro.helpers.RequestParam;
import it.nbf.jalvoro.helpers.ServerTask;
import it.nbf.jalvoro.q.ActionItem;
import it.nbf.jalvoro.q.MovimentiResponseParser;
import it.nbf.jalvoro.q.MovimentoItem;
import it.nbf.jalvoro.q.ShareResponseParser;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;
import org.w3c.dom.Document;

public class MovimentoActivity extends BaseActivity {

    /**
     * The request whose reply is awaited; onRequestResult calls complete() on it, so it must be
     * reassigned before each execute.
     */
    private ServerTask remoteTask;
    /**
     * Rebuilt as a new list by loadMovimenti and cleared and refilled by postToFacebookFeed, so
     * its contents belong only to the request most recently built.
     */
    private List<RequestParam> params;
    private RequestParam currentParam;
    /**
     * Lives for the whole activity: its list backs the adapter and its block number feeds the
     * nbloc parameter, and it is reset only on a tab change.
     */
    private MovimentiResponseParser movimentiParser;
    /**
     * Stays null until the user confirms a Facebook share; onActivityResult checks for null before
     * forwarding results to it.
     */
    private CallbackManager callbackManager;
    private CouponTabController requestController;
    private ProgressDialog progressDialog;
    /**
     * Row tapped last; the share fields below are copied from it at tap time.
     */
    private MovimentoItem selectedItem;
    /**
     * Kept in the same order as the labels in the options dialog, so the dialog's clicked index
     * picks the matching code here; both lists are cleared together on each tap.
     */
    private final List<ActionItem> shareOptions = new LinkedList<>();
    private final List<String> facebookPermissions = Collections.singletonList("publish_actions");
    /**
     * Blocks tab switches while a list request runs: set true in onTabSelected, set false at the
     * end of onRequestResult and on the early exits of loadMovimenti.
     */
    private Boolean requestInProgress = false;

    private NoScrollListView movimentiList;
    private TextView emptyView;
    /**
     * Row index the list scrolls to after each reload; zero on a tab change, moved forward by one
     * block on each load-more tap.
     */
    private Integer scrollPosition = 0;
    /**
     * Share strings hold the values of the row tapped last; an empty string means the value is
     * absent and is left out of the post or tweet.
     */
    private String shareMessage = "";
    private String twitterMessage = "";
    private String shareLink = "";
    private String twitterLink = "";
    private String sharePicture = "";
    private String twitterPicture = "";
    private String shareType = "";
    /**
     * Compared with "S" after a successful Facebook post to decide whether the share is reported
     * to the server; only the Facebook branch of a tap updates it.
     */
    private String shareEnabled = "N";
    /**
     * Passed to the row adapter; replaced by the first '|'-separated field of the PARAM01 extra
     * when that extra is present and not empty.
     */
    private String movimentoType = "01";
    private String shareDetail = "";
    /**
     * Filled from the "id" field of the profile reply and used to build the feed path, so it must
     * be set before postToFacebookFeed runs.
     */
    private String facebookUserId = "";

    /**
     * Posts shareMessage, with the link and picture only when they are not empty, to the "/" +
     * facebookUserId + "/feed" path; a user id of "123" gives "/123/feed". Once the post reply
     * carries no error and shareEnabled is "S", it sends "MOVSHARE" with shareDetail as v01 and
     * shareType as v02, whose result is handled in onRequestResult. Exceptions are logged and
     * shown as a generic error.
     */
    private void postToFacebookFeed() {
        try {
            Bundle postParams = new Bundle();
            postParams.putString("message", this.shareMessage);
            // Empty link or picture is not sent at all rather than sent as an empty value.
            if (!this.shareLink.equals("")) {
                postParams.putString("link", this.shareLink);
            }
            if (!this.sharePicture.equals("")) {
                postParams.putString("picture", this.sharePicture);
            }
            new GraphRequest(
                    AccessToken.g(),
                    "/" + this.facebookUserId + "/feed",
                    postParams,
                    HttpMethod.POST,
                    new GraphRequest.Callback() {
                        @Override
                        public void onCompleted(GraphResponse response) {
                            // the share is registered on the server only when the post succeeded
                            // and the item asks for it
                            if (response.getError() == null && shareEnabled.equals("S")) {
                                try {
                                    // The list is shared with loadMovimenti, so it is emptied
                                    // first; without this the earlier nbloc and filter parameters
                                    // would go out with the share request.
                                    params.clear();
                                    currentParam = new RequestParam("v01", shareDetail);
                                    params.add(currentParam);
                                    currentParam = new RequestParam("v02", shareType);
                                    params.add(currentParam);
                                    // The "MOVSHARE" id is the key onRequestResult switches on to
                                    // restart the activity after a successful share.
                                    remoteTask = new ServerTask(MovimentoActivity.this, "MOVSHARE", params);
                                    remoteTask.prepare();
                                    currentTask = remoteTask.execute();
                                } catch (Exception e) {
                                    // A failure to build or start the share request is reported to
                                    // the user even though the Facebook post itself already
                                    // succeeded.
                                    LogHelper.e("SP_MovimentoActivity", "24-", e);
                                    AlertHelper.showGenericError(MovimentoActivity.this);
                                }
                            }
                        }
                    }).i();
        } catch (Exception e) {
            LogHelper.e("SP_MovimentoActivity", "25-", e);
            AlertHelper.showGenericError(MovimentoActivity.this);
        }
    }

    /**
     * Single entry point for server replies: it dismisses the loading dialog, dispatches on
     * requestId, and always ends by clearing requestInProgress. A failed reply completes the
     * pending task and shows the server's error message instead; ids other than the two handled
     * ones are ignored.
     */
    @Override
    public void onRequestResult(Boolean serverResult, Document doc, String requestId, String errorMessage, ProgressDialog loadingDialog) {
        // Dismissed before anything else so the spinner goes away on every path, success, failure
        // or unknown id.
        loadingDialog.dismiss();

        if (serverResult) {
            switch (requestId) {
                case "MOVLIST":
                    // Parse, then process, then check isSuccess: the result is only read after
                    // both steps have run on this reply.
                    this.movimentiParser.parse(doc);
                    this.movimentiParser.process();
                    if (this.movimentiParser.isSuccess()) {

                        // A fresh adapter is built over the parser's current list on every
                        // successful list reply, so the screen always mirrors what the parser
                        // holds after this parse.
                        MovimentoAdapter adapter = new MovimentoAdapter(this, R.layout.movimentorowtipo1_layout, this.movimentiParser.getMovimenti(), this.movimentoType);
                        this.movimentiList.setAdapter(adapter);
                        remoteTask.complete();

                        // Restores the position saved by the load-more handler; a failure here is
                        // only logged and leaves the list at its top.
                        try {
                            this.movimentiList.setSelection(scrollPosition);
                        } catch (Exception e) {
                            LogHelper.e("SP_MovimentoActivity", "11-", e);
                        }

                        // When the parser list is empty, no click listener is set and the empty
                        // label is shown instead.
                        if (this.movimentiParser.getMovimenti().size() > 0) {

                            // Holds the labels of the share options for the tapped row; getView
                            // restyles each label centred at size 18 with colours taken from the
                            // settings.
                            final ArrayAdapter<String> dialogAdapter = new ArrayAdapter<String>(this, R.layout.customdialog_layout) {

                                @Override
                                public View getView(int position, View convertView, ViewGroup parent) {
                                    View view = super.getView(position, convertView, parent);

                                    TextView textView = view.findViewById(R.id.customDialog_txtDescr);

                                    textView.setGravity(Gravity.CENTER);
                                    textView.setTextSize(18f);

                                    try {
                                        // The colour string is the lbl_prefcolor resource followed
                                        // by the stored pref_c11 value (default lbl_c11);
                                        // parseColor throws on a malformed string, which is caught
                                        // and logged so the row keeps its default background.
                                        textView.setBackgroundColor(Color.parseColor(getString(R.string.lbl_prefcolor) + getSettings().getString("pref_c11", getString(R.string.lbl_c11))));
                                    } catch (Exception e) {
                                        LogHelper.e("SP_MovimentoActivity", "12-", e);
                                    }

                                    try {
                                        // Same pattern for the text colour with pref_fc11 and its
                                        // lbl_fc11 default.
                                        textView.setTextColor(Color.parseColor(getString(R.string.lbl_prefcolor) + getSettings().getString("pref_fc11", getString(R.string.lbl_fc11))));
                                    } catch (Exception e) {
                                        LogHelper.e("SP_MovimentoActivity", "13-", e);
                                    }

                                    return view;
                                }
                            };

                            // Rebuilds the share options on every tap from the tapped row, then
                            // either loads the next block or opens the options dialog.
                            AdapterView.OnItemClickListener movimentoClickListener = new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                                    try {
                                        // Both lists are cleared together so the dialog index
                                        // keeps pointing at the matching option code.
                                        dialogAdapter.clear();
                                        shareOptions.clear();
                                    } catch (Exception e) {
                                        LogHelper.e("SP_MovimentoActivity", "14-", e);
                                    }

                                    selectedItem = (MovimentoItem) parent.getItemAtPosition(position);

                                    // The Facebook option is added first, so when both flags are
                                    // "S" it sits at index 0 and Twitter at index 1.
                                    if (selectedItem.getFbShare().equals("S")) {
                                        shareOptions.add(new ActionItem("01", getString(R.string.lbl_condivisionefb)));
                                        shareMessage = selectedItem.getFbMessage();
                                        shareLink = selectedItem.getFbLink();
                                        sharePicture = selectedItem.getFbPicture();
                                        shareDetail = selectedItem.getShareDetail();
                                        // Only this branch updates shareEnabled, so a Twitter-only
                                        // row leaves the value from an earlier tap in place.
                                        shareEnabled = selectedItem.getShareEnabled();
                                    }

                                    if (selectedItem.getTwShare().equals("S")) {
                                        shareOptions.add(new ActionItem("02", getString(R.string.lbl_condivisionetw)));
                                        twitterMessage = selectedItem.getTwMessage();
                                        twitterLink = selectedItem.getTwLink();
                                        twitterPicture = selectedItem.getTwPicture();
                                        // Both branches read the same getter, so shareDetail is
                                        // the same whichever branch runs last.
                                        shareDetail = selectedItem.getShareDetail();
                                    }

                                    try {
                                        for (int index = 0; index < shareOptions.size(); index++) {
                                            // Labels are added in shareOptions order, which is
                                            // what lets the dialog's click index be used on
                                            // shareOptions directly.
                                            dialogAdapter.add(shareOptions.get(index).getDescription());
                                        }
                                    } catch (Exception e) {
                                        LogHelper.e("SP_MovimentoActivity", "15-", e);
                                    }

                                    // the "load more" row is replaced by the next block of movements
                                    if (selectedItem.isLoadMore()) {
                                        // When offline the load-more row is left in place;
                                        // loadMovimenti then shows the connection error and
                                        // returns without a request.
                                        if (connected) {
                                            // Removing by position assumes the adapter shows the
                                            // parser's list at the same indices, as it does after
                                            // the reply handler builds it.
                                            movimentiParser.getMovimenti().remove(position);
                                            if (parent.getAdapter() instanceof BaseAdapter) {
                                                ((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
                                            }
                                        }
                                        // The request only starts here; the list is rebuilt later
                                        // in onRequestResult, where scrollPosition is applied.
                                        loadMovimenti();
                                        // The scroll target moves by one block, one less when the
                                        // block number reads 2; with a block size of 20,
                                        // scrollPosition goes 0 to 19, then to 39 on the next tap
                                        // at any other block number.
                                        if (movimentiParser.getBlockNumber() == 2) {
                                            scrollPosition += movimentiParser.getBlockSize() - 1;
                                        } else {
                                            scrollPosition += movimentiParser.getBlockSize();
                                        }

                                    } else {
                                        // A row with neither share flag set opens nothing.
                                        if (shareOptions.size() > 0) {

                                            AlertDialog.Builder actionsDialog = new AlertDialog.Builder(MovimentoActivity.this);
                                            actionsDialog.setAdapter(dialogAdapter, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    AlertDialog.Builder actionBuilder;

                                                    // The clicked index maps into shareOptions because
                                                    // both lists were filled in the same order for this
                                                    // tap.
                                                    switch (shareOptions.get(which).getCode()) {
                                                        case "01":

                                                            // Confirmation dialog showing the message that will
                                                            // be posted; OK starts login and posting, Cancel
                                                            // just closes it.
                                                            actionBuilder = new AlertDialog.Builder(MovimentoActivity.this);
                                                            actionBuilder.setTitle(getString(R.string.lbl_condivisionefb));
                                                            actionBuilder.setMessage(shareMessage);

                                                            actionBuilder.setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {

                                                                    // Set before login so postToFacebookFeed can send it
                                                                    // as v02 once the post succeeds.
                                                                    shareType = getString(R.string.lbl_tipocondivisionefb);

                                                                    try {
                                                                        LoginManager.e().l();

                                                                        // A new callback manager per confirmation;
                                                                        // onActivityResult forwards login results to it, and
                                                                        // that is how the callback registered below gets
                                                                        // called.
                                                                        callbackManager = CallbackManager.Factory.create();
                                                                        try {
                                                                            LoginManager.e().j(
                                                                                    MovimentoActivity.this,
                                                                                    facebookPermissions);
                                                                            // The callback is registered on the login manager
                                                                            // after the login call, inside the same try, so
                                                                            // either failing shows the generic error.
                                                                            LoginManager.e().registerCallback(
                                                                                    callbackManager,
                                                                                    new FacebookCallback<LoginResult>() {
                                                                                        @Override
                                                                                        public void onSuccess(LoginResult loginResult) {

                                                                                            GraphRequest request;

                                                                                            // On login success the profile is requested; only
                                                                                            // its "id" field is read, and it must arrive before
                                                                                            // the feed post can be built.
                                                                                            request = GraphRequest.newMeRequest(loginResult.a(), new GraphRequest.GraphJSONObjectCallback() {
                                                                                                @Override
                                                                                                public void onCompleted(JSONObject me, GraphResponse response) {

                                                                                                    // Only when this check yields null is the id read
                                                                                                    // and the post started; any other outcome, or an
                                                                                                    // exception in the block, falls through to the
                                                                                                    // generic error below.
                                                                                                    if (response.g() == null) {

                                                                                                        try {
                                                                                                            facebookUserId = me.getString("id");

                                                                                                            // Non-cancelable dialog with a custom layout; the
                                                                                                            // spinner is created and added to its layout at run
                                                                                                            // time, and the text is set to the loading label.
                                                                                                            progressDialog = new ProgressDialog(MovimentoActivity.this);
                                                                                                            progressDialog.setCancelable(false);
                                                                                                            progressDialog.show();
                                                                                                            progressDialog.setContentView(R.layout.activity_dialog);

                                                                                                            LinearLayout layoutProgressBar = (LinearLayout) progressDialog.findViewById(R.id.dialog_layoutProgressBar);

                                                                                                            ProgressBar pb = new ProgressBar(MovimentoActivity.this, null, android.R.attr.progressBarStyle);

                                                                                                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                                                                                                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                                                                            pb.setLayoutParams(layoutParams);
                                                                                                            pb.setPadding(0, 0, 0, 10);
                                                                                                            layoutProgressBar.addView(pb);

                                                                                                            TextView txtDescr = (TextView) (progressDialog.findViewById(R.id.dialog_txtDescr));
                                                                                                            txtDescr.setText(getString(R.string.lbl_caricamento));

                                                                                                            // The worker thread immediately posts back to the UI
                                                                                                            // thread, so postToFacebookFeed and the dismiss both
                                                                                                            // run on the main thread, and the dialog closes as
                                                                                                            // soon as the post request has been started.
                                                                                                            Thread shareThread = new Thread(new Runnable() {

                                                                                                                @Override
                                                                                                                public void run() {
                                                                                                                    runOnUiThread(new Runnable() {

                                                                                                                        @Override
                                                                                                                        public void run() {

                                                                                                                            try {
                                                                                                                                postToFacebookFeed();
                                                                                                                            } catch (Exception e) {
                                                                                                                                LogHelper.e("SP_MovimentoActivity", "16-", e);
                                                                                                                            }

                                                                                                                            progressDialog.dismiss();

                                                                                                                        }
                                                                                                                    });
                                                                                                                }
                                                                                                            });
                                                                                                            shareThread.start();
                                                                                                            // Returning here skips the generic error shown after
                                                                                                            // the check.
                                                                                                            return;
                                                                                                        } catch (Exception e) {
                                                                                                            LogHelper.e("SP_MovimentoActivity", "17-", e);
                                                                                                        }
                                                                                                    }
                                                                                                    AlertHelper.showGenericError(MovimentoActivity.this);
                                                                                                }
                                                                                            });
                                                                                            // Several profile fields are requested, though only
                                                                                            // "id" is used above.
                                                                                            Bundle parameters = new Bundle();
                                                                                            parameters.putString("fields", "id,name,email,gender, birthday");
                                                                                            request.setParameters(parameters);
                                                                                            request.i();

                                                                                        }

                                                                                        // A cancelled login ends silently, with no message
                                                                                        // and no share.
                                                                                        @Override
                                                                                        public void onCancel() {

                                                                                        }

                                                                                        @Override
                                                                                        public void onError(FacebookException error) {
                                                                                            LogHelper.e("SP_MovimentoActivity", "18", error);
                                                                                            AlertHelper.showGenericError(MovimentoActivity.this);
                                                                                        }
                                                                                    }
                                                                            );
                                                                        } catch (Exception e) {
                                                                            LogHelper.e("SP_MovimentoActivity", "19-", e);
                                                                            AlertHelper.showGenericError(MovimentoActivity.this);
                                                                        }
                                                                    } catch (Exception e) {
                                                                        LogHelper.e("SP_MovimentoActivity", "20-", e);
                                                                        AlertHelper.showGenericError(MovimentoActivity.this);
                                                                    }

                                                                }
                                                            });

                                                            actionBuilder.setNegativeButton(getString(R.string.btn_annulla), new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    dialog.dismiss();
                                                                }
                                                            });
                                                            actionBuilder.create();
                                                            actionBuilder.show();
                                                            break;
                                                        case "02":

                                                            actionBuilder = new AlertDialog.Builder(MovimentoActivity.this);
                                                            actionBuilder.setTitle(getString(R.string.lbl_condivisionetw));
                                                            actionBuilder.setMessage(twitterMessage);

                                                            actionBuilder.setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    try {
                                                                        // The tweet text is URL-encoded and each '+' the
                                                                        // encoder makes for a space becomes %20: "Hi there"
                                                                        // encodes to "Hi+there" and ends as "Hi%20there".
                                                                        String twitterURL = "https://twitter.com/intent/tweet?text=" + (URLEncoder.encode(twitterMessage, "utf-8").replaceAll("\\+", "%20"));

                                                                        if (!twitterLink.equals("")) {
                                                                            // Link and picture are each encoded and appended
                                                                            // after a space, and only when they are not empty.
                                                                            twitterURL += " " + URLEncoder.encode(twitterLink, "utf-8");
                                                                        }
                                                                        if (!twitterPicture.equals("")) {
                                                                            twitterURL += " " + URLEncoder.encode(twitterPicture, "utf-8");
                                                                        }

                                                                        Uri uri = Uri.parse(twitterURL);

                                                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                                                                        // The URL is opened with a view intent; any
                                                                        // exception, such as a failed encode or launch, is
                                                                        // logged and shown as a generic error.
                                                                        startActivity(intent);

                                                                    } catch (Exception e) {
                                                                        LogHelper.e("SP_MovimentoActivity", "21-", e);
                                                                        AlertHelper.showGenericError(MovimentoActivity.this);
                                                                    }
                                                                }
                                                            });

                                                            actionBuilder.setNegativeButton(getString(R.string.btn_annulla), new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    dialog.dismiss();
                                                                }
                                                            });
                                                            actionBuilder.create();
                                                            actionBuilder.show();
                                                            break;
                                                        default:
                                                            break;
                                                    }
                                                }
                                            });
                                            // The cancel label is bold through an HTML string; it
                                            // only closes the options dialog.
                                            actionsDialog.setNegativeButton(Html.fromHtml("<b>" + getString(R.string.btn_annulla) + "</b>"), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {

                                                    dialog.dismiss();
                                                }
                                            });
                                            AlertDialog dialog = actionsDialog.create();
                                            dialog.show();
                                        }
                                    }
                                }
                            };

                            // Set after every successful, non-empty list reply, replacing the
                            // listener built for the previous reply.
                            this.movimentiList.setOnItemClickListener(movimentoClickListener);

                        } else {
                            // Shown and registered as the list's empty view only when the reply
                            // held no rows.
                            this.emptyView.setVisibility(View.VISIBLE);
                            this.movimentiList.setEmptyView(this.emptyView);
                        }
                    }
                    break;
                // A share reply: the pending task is completed first; if the server accepts the
                // share, the activity finishes and restarts itself with the same TITOLO and
                // PARAM01 to PARAM03 extras, so the list is reloaded from the first block. A
                // rejected share does nothing more.
                case "MOVSHARE":
                    remoteTask.complete();

                    ShareResponseParser shareParser = new ShareResponseParser(this);
                    shareParser.parse(doc);
                    shareParser.process();
                    if (shareParser.isSuccess()) {
                        Intent movimentiIntent = new Intent(this, MovimentoActivity.class);
                        movimentiIntent.putExtra("TITOLO", this.getIntent().getStringExtra("TITOLO"));
                        try {
                            movimentiIntent.putExtra("PARAM01", this.getIntent().getStringExtra("PARAM01"));
                            movimentiIntent.putExtra("PARAM02", this.getIntent().getStringExtra("PARAM02"));
                            movimentiIntent.putExtra("PARAM03", this.getIntent().getStringExtra("PARAM03"));
                        } catch (Exception e) {
                            LogHelper.e("SP_MovimentoActivity", "22-", e);
                        }
                        // finish comes before startActivity, so the current screen is closed when
                        // the new one opens.
                        finish();
                        startActivity(movimentiIntent);
                    }
                    break;
                default:
                    break;
            }
        } else {
            // Any failed reply, list or share, completes the pending task and shows the error text
            // from the server.
            this.remoteTask.complete();
            AlertHelper.showError(this, errorMessage);
        }
        // Reached for every reply, so tab switches are allowed again even after a failure.
        this.requestInProgress = false;
    }

    /**
     * Builds the list request: nbloc from the parser's block number plus one filter parameter
     * picked by the selected tab code, "01" and "02" sending v01 as "R" or "P" and "03" to "07"
     * sending v02 to v06 as "S". The reply arrives in onRequestResult under "MOVLIST". When
     * offline, or on an exception, no reply will come, so requestInProgress is cleared here
     * instead.
     */
    public void loadMovimenti() {
        try {

            // Offline: warns the user, triggers a new connection check and clears the flag so the
            // user can try again from a tab.
            if (!this.connected) {
                AlertHelper.showConnectionError(this);
                this.checkConnection();
                this.requestInProgress = false;
                return;
            }

            // A new list each call, so parameters of an earlier request, including the share ones,
            // are never carried over.
            this.params = new ArrayList<>();

            try {
                // Block "1" is sent when no parser exists, and also when reading the block number
                // throws.
                currentParam = new RequestParam("nbloc", ((this.movimentiParser == null) ? "1" : this.movimentiParser.getBlockNumber().toString()));
            } catch (Exception e) {
                currentParam = new RequestParam("nbloc", "1");
                LogHelper.e("SP_MovimentoActivity", "26-", e);
            }
            params.add(currentParam);

            switch (this.requestController.getSelectedCode()) {
                case "01":
                    currentParam = new RequestParam("v01", "R");
                    params.add(currentParam);
                    remoteTask = new ServerTask(this, "MOVLIST", params, false);
                    break;
                case "02":
                    currentParam = new RequestParam("v01", "P");
                    params.add(currentParam);
                    remoteTask = new ServerTask(this, "MOVLIST", params, false);
                    break;
                case "03":
                    currentParam = new RequestParam("v02", "S");
                    params.add(currentParam);
                    remoteTask = new ServerTask(this, "MOVLIST", params, false);
                    break;
                case "04":
                    currentParam = new RequestParam("v03", "S");
                    params.add(currentParam);
                    remoteTask = new ServerTask(this, "MOVLIST", params, false);
                    break;
                case "05":
                    currentParam = new RequestParam("v04", "S");
                    params.add(currentParam);
                    remoteTask = new ServerTask(this, "MOVLIST", params, false);
                    break;
                case "06":
                    currentParam = new RequestParam("v05", "S");
                    params.add(currentParam);
                    remoteTask = new ServerTask(this, "MOVLIST", params, false);
                    break;
                case "07":
                    currentParam = new RequestParam("v06", "S");
                    params.add(currentParam);
                    remoteTask = new ServerTask(this, "MOVLIST", params, false);
                    break;
                default:
                    break;
            }
            // Runs the task built in the switch above; the loading dialog it passes back is
            // dismissed in onRequestResult.
            this.remoteTask.execute();
        } catch (Exception e) {
            // An exception leaves no reply on its way, so the flag is cleared here to keep the
            // tabs usable.
            LogHelper.e("SP_MovimentoActivity", "27-", e);
            this.requestInProgress = false;
        }
    }

    /**
     * Forwards activity results to the Facebook callback manager, which is how a finished login
     * reaches the callback registered in the share dialog; before the first share the manager is
     * null and only the base class sees the result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (this.callbackManager != null) {
            this.callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Sets up the layout and theme colours, creates the list parser, works out tab codes and
     * labels, installs the tab controller and movimentoType, then starts the first load.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.movimento_layout);

        this.movimentiList = findViewById(R.id.lst_movimento);
        this.emptyView = findViewById(R.id.movimento_lblEmpty);
        LinearLayout screenLayout = findViewById(R.id.movimento_Layout);
        NestedScrollView scrollView = (NestedScrollView) findViewById(R.id.scroll_view);

        setupTitle(this.getIntent().getStringExtra("TITOLO"), this.getResources().getString(R.string.title_movimento));
        this.applyTheme(screenLayout);
        this.applyTheme(scrollView);
        this.initToolbar();
        this.applyTextColor(this.emptyView, getSettings().getString("pref_fc02", this.getResources().getString(R.string.lbl_fc02)));

        this.movimentiParser = new MovimentiResponseParser(this);

        // PARAM02 carries '|'-separated tab labels and PARAM03 the matching '|'-separated codes.
        String requestTypes = getIntent().getStringExtra("PARAM02");
        String requestDescr = getIntent().getStringExtra("PARAM03");

        // Defaults of one empty code and label are used when no branch below assigns others.
        String[] requestDescrs = {""};
        String[] requestTypes2 = {""};

        // PARAM02 present but empty with PARAM03 filled: codes come from PARAM03 and labels are
        // derived, "01" giving lbl_raccolta, "02" lbl_prepagato and anything else "". For "01|02"
        // that gives two tabs; the -1 limit keeps empty trailing fields, so "01|" yields codes
        // "01" and "".
        if ((requestTypes != null) && (requestTypes.equals("")) && (requestDescr != null) && (!requestDescr.equals(""))) {
            try {
                requestDescrs = requestDescr.split("\\|", -1);
                requestTypes2 = new String[requestDescrs.length];

                for (int i = 0; i < requestDescrs.length; i++) {
                    switch (requestDescrs[i]) {
                        case "01":
                            requestTypes2[i] = getString(R.string.lbl_raccolta);
                            break;
                        case "02":
                            requestTypes2[i] = getString(R.string.lbl_prepagato);
                            break;
                        default:
                            requestTypes2[i] = "";
                            break;
                    }
                }
            } catch (Exception e) {
                LogHelper.e("SP_MovimentoActivity", "1-", e);
            }
        } else if ((requestTypes != null) && (!requestTypes.equals("")) && (requestDescr != null) && (!requestDescr.equals(""))) {
            try {
                requestDescrs = requestDescr.split("\\|", -1);
                requestTypes2 = new String[requestDescrs.length];
                // The array sized on the line above is replaced by the split result, so the label
                // count is that of PARAM02.
                requestTypes2 = requestTypes.split("\\|", -1);
            } catch (Exception e) {
                LogHelper.e("SP_MovimentoActivity", "4-", e);
            }
        } else {
            // No usable extras: the tabs depend on the "pref_servtipo" setting. Other than "T" or
            // "E" gives one tab, code "02" for "B" or "P", "01" for "R" and "" for anything else;
            // "T" gives codes "01","02" and "E" the same two in reverse order with matching
            // labels.
            if (!getSettings().getString("pref_servtipo", "").equals("T") && !getSettings().getString("pref_servtipo", "").equals("E")) {
                requestTypes2 = new String[]{""};
                if ((getSettings().getString("pref_servtipo", "").equals("B")) || getSettings().getString("pref_servtipo", "").equals("P")) {
                    requestDescrs = new String[]{"02"};
                } else if (getSettings().getString("pref_servtipo", "").equals("R")) {
                    requestDescrs = new String[]{"01"};
                } else {
                    requestDescrs = new String[]{""};
                }
            } else {
                if (getSettings().getString("pref_servtipo", "").equals("T")) {
                    requestTypes2 = new String[]{this.getString(R.string.lbl_raccolta), this.getString(R.string.lbl_prepagato)};
                    requestDescrs = new String[]{"01", "02"};
                } else if (getSettings().getString("pref_servtipo", "").equals("E")) {
                    requestTypes2 = new String[]{this.getString(R.string.lbl_prepagato), this.getString(R.string.lbl_raccolta)};
                    requestDescrs = new String[]{"02", "01"};
                }
            }
        }

        // Tab handler: ignored while a request runs; otherwise it hides the empty label, clears
        // the view, parser, adapter and scroll position, sets block 1 and loads the list for the
        // new tab.
        CouponTabController movimentoController = new CouponTabController(this) {
            @Override
            public void onTabSelected(int categoryPosition, String requestType, String param2) {
                if (!requestInProgress) {
                    requestInProgress = true;
                    emptyView.setVisibility(View.GONE);
                    MovimentoActivity.this.resetView();
                    movimentiParser.reset();
                    movimentiList.setAdapter(null);
                    scrollPosition = 0;
                    try {
                        // Block 1 is set so the nbloc parameter restarts paging for the new tab.
                        movimentiParser.setBlockNumber(1);
                    } catch (Exception e) {
                        LogHelper.e("SP_MovimentoActivity", "6-", e);
                    }
                    MovimentoActivity.this.loadMovimenti();
                }
            }
        };

        // Codes and labels are matched by index, so both arrays must be in the same order.
        movimentoController.setCodes(requestDescrs);
        movimentoController.setLabels(requestTypes2);
        this.requestController = movimentoController;

        // A single code needs no tab choice, so the tabs are hidden.
        if (requestDescrs.length == 1) {
            requestController.hideTabs();
        }

        try {
            // A missing PARAM01 extra makes this call throw, which is caught and logged, leaving
            // movimentoType at "01"; otherwise only the first '|'-separated field is used.
            if (!this.getIntent().getStringExtra("PARAM01").equals("")) {
                String[] mparams = this.getIntent().getStringExtra("PARAM01").split("\\|", -1);
                for (int n0Request = 0; n0Request < mparams.length; n0Request++) {
                    if (n0Request == 0) {
                        this.movimentoType = mparams[n0Request];
                    }
                }
            }
        } catch (Exception e) {
            LogHelper.e("SP_MovimentoActivity", "5-", e);
        }

        // The connection is checked first because loadMovimenti reads connected; this first load
        // starts directly rather than through onTabSelected.
        this.checkConnection();
        this.loadMovimenti();
    }
}
