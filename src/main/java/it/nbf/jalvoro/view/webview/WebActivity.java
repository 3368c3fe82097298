package it.nbf.jalvoro.view.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import web.WebParam;

/**
 * Shows the payment page named by the WebParam (its statusCode) and, when the page reaches its
 * /fine address, hands the page's response back to the caller through setResult.
 */
public class WebActivity extends AppCompatActivity {

    WebParam param;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        param = getIntent().getParcelableExtra("WEBACTIVITY_PARAM");
        // A missing extra falls back to an empty WebParam, so the screen still opens and can still
        // return a result.
        if (param == null) param = new WebParam();
        setTitle(param.getTitle());

        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning true keeps the WebView from loading the /fine address. Any other
                // address loads in place.
                return onPageAddress(request.getUrl().toString());
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only a failure of the page itself ends the screen. A failed image or script load
                // is ignored. The description goes back as the error message.
                if (request.isForMainFrame()) finishWith(Activity.RESULT_CANCELED, "", String.valueOf(error.getDescription()));
            }
        });
        setContentView(webView);
        webView.loadUrl(param.getStatusCode());
    }

    /**
     * Called for each address the page moves to. The /fine address ends the payment: its response
     * parameter goes back to the caller. True when the address was handled here.
     */
    public boolean onPageAddress(String url) {
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        // Only the path is matched. A /fine address without a response parameter returns an empty
        // response.
        if (path != null && path.endsWith("/fine")) {
            String response = uri.getQueryParameter("response");
            finishWith(Activity.RESULT_OK, response == null ? "" : response, "");
            return true;
        }
        return false;
    }

    private void finishWith(int resultCode, String response, String error) {
        // The same param goes back, still carrying its title and address, with the response and
        // error filled in.
        param.setResponse(response).setErrorMessage(error);
        Intent data = new Intent();
        data.putExtra("WEBACTIVITY_PARAM", param);
        setResult(resultCode, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Leaving the page without an answer cancels the payment silently.
        finishWith(Activity.RESULT_CANCELED, "", "");
    }
}
