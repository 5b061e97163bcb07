package com.obtalix.sonicapp.Mylayouts;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * WebView that can show a page as a desktop browser would.
 */
public class MWebView extends WebView {

    private static final String DESKTOP_USER_AGENT = "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36";

    public MWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Desktop: a desktop user agent with a wide viewport zoomed out to fit. Mobile: the default
     * user agent and viewport. The page reloads so the server sees the new user agent.
     */
    public void setDesktopMode(boolean enabled) {
        WebSettings webSettings = getSettings();
        webSettings.setUserAgentString(enabled ? DESKTOP_USER_AGENT : null);
        webSettings.setUseWideViewPort(enabled);
        webSettings.setLoadWithOverviewMode(enabled);
        reload();
    }
}
