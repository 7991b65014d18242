/*
 * Copies the JavaScript, image loading, zoom and user agent values from WebViewSettings onto this
 * WebView's own WebSettings.
 */
package com.valdevia.widget.webview;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import unnamed.WebViewSettings;

/**
 * A WebView whose settings (JavaScript, images, zoom, user agent) come from a WebViewSettings.
 */
public class MultiTabWebView extends WebView {

    public MultiTabWebView(Context context) {
        super(context);
    }

    /** Applies the values; a null user agent leaves the current one. */
    public void setWebSettings(WebViewSettings webViewSettings) {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(webViewSettings.isJavaScriptEnabled());
        settings.setLoadsImagesAutomatically(webViewSettings.isLoadImages());
        // One flag drives both zoom support and the built-in zoom controls.
        settings.setSupportZoom(webViewSettings.isZoomEnabled());
        settings.setBuiltInZoomControls(webViewSettings.isZoomEnabled());
        if (webViewSettings.getUserAgent() != null) {
            settings.setUserAgentString(webViewSettings.getUserAgent());
        }
    }
}
