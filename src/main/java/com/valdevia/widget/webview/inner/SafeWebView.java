/*
 * Caches the shown page's url, title and back/forward availability in fields. The fields are
 * refreshed only when syncState or onPageChanged is called with the live WebView, and reset clears
 * them.
 */
package com.valdevia.widget.webview.inner;

import android.content.Context;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

/**
 * A WebView that keeps the state of the page it shows (url, title, whether it can go back or
 * forward), as its SafeWebViewClient and CustomViewChromeClient tell it of loads, history and
 * progress. reset() forgets the state when a page starts or finishes loading.
 */
public class SafeWebView extends WebView {
    private String currentUrl;
    private String currentTitle;
    private boolean canGoBack;
    private boolean canGoForward;

    public SafeWebView(Context context) {
        super(context);
    }

    /** Takes the url and history state the web view has now. */
    public void syncState(WebView view) {
        currentUrl = view.getUrl();
        canGoBack = view.canGoBack();
        canGoForward = view.canGoForward();
    }

    /** The page's title or progress changed: takes its title and state. */
    public void onPageChanged(WebView view) {
        currentTitle = view.getTitle();
        // The title is taken first, then the url and history through syncState, so one call
        // refreshes all four fields.
        syncState(view);
    }

    /**
     * Until the next sync, url and title read as null and both history flags read as false.
     */
    public void reset() {
        currentUrl = null;
        currentTitle = null;
        canGoBack = false;
        canGoForward = false;
    }

    /** A JS prompt is not taken here: the chrome client's default handling runs. */
    public boolean handleJsPrompt(WebView view, String url, String message, String defaultValue,
                                  JsPromptResult result) {
        return false;
    }
}
