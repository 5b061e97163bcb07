/*
 * Keeps every link the page opens inside the same WebView by loading it there and reporting the
 * URL as handled.
 */
package com.obtalix.sonicapp.Mylayouts;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MyWebViewClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
