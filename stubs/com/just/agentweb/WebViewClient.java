// A stand-in for the library AgentWeb (com.just.agentweb), not available from Maven Central:
// the web view client that keeps http(s) pages in the WebView and hands other links to the
// app that handles them (DERECT), or drops them when unknown URLs are intercepted.
package com.just.agentweb;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

public class WebViewClient extends android.webkit.WebViewClient {

    DefaultWebClient.OpenOtherPageWays openOtherPageWays;
    boolean interceptUnknownUrl;

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri uri = request.getUrl();
        if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (openOtherPageWays == DefaultWebClient.OpenOtherPageWays.DERECT
                && intent.resolveActivity(view.getContext().getPackageManager()) != null) {
            view.getContext().startActivity(intent);
            return true;
        }
        return interceptUnknownUrl;
    }
}
