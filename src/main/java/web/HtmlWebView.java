/*
 * errorCode is the state shared by loadUrl and the client. loadUrl zeroes it, a main-frame error
 * sets it, and onPageFinished reads it to choose between the error report and a script that
 * serializes the DOM. setHtmlCallback must be called before loading, since both paths call
 * htmlCallback without a null check.
 */
package web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;

import java.util.HashMap;

// An off-screen WebView that loads a page, runs its scripts and hands the resulting HTML to the
// callback (an empty page and the error code when the page fails to load).
public class HtmlWebView extends WebView {

    public interface HtmlCallback {
        void onHtml(HashMap<String, String> headers, int responseCode, String html);
    }

    private HtmlCallback htmlCallback;
    private int errorCode;

    @SuppressLint("SetJavaScriptEnabled")
    public HtmlWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Failures of subresources such as images are ignored; only a failure of the page
                // itself is recorded.
                if (request.isForMainFrame()) {
                    errorCode = error.getErrorCode();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (errorCode != 0) {
                    htmlCallback.onHtml(new HashMap<>(), errorCode, "");
                } else {
                    // evaluateJavascript yields the string as a JSON-quoted literal, so Gson
                    // decodes it back to raw HTML. The headers are always an empty map and the
                    // code is fixed at 200.
                    evaluateJavascript("document.documentElement.outerHTML",
                            value -> htmlCallback.onHtml(new HashMap<>(), 200, new Gson().fromJson(value, String.class)));
                }
            }
        });
    }

    public void setHtmlCallback(HtmlCallback htmlCallback) {
        this.htmlCallback = htmlCallback;
    }

    @Override
    public void loadUrl(String url) {
        // The code is reset for each load so that an earlier page's error does not mark this one
        // as failed.
        errorCode = 0;
        super.loadUrl(url);
    }
}
