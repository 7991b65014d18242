/*
 * Stores web view options and pushes the whole object to the attached MultiTabWebView through
 * setWebSettings whenever a setter changes a value. Setting an equal value only stores it. Setting
 * a value before setWebView also only stores it, and attaching the view does not apply stored
 * values by itself.
 */
package unnamed;

import com.valdevia.widget.webview.MultiTabWebView;

public class WebViewSettings {

    public boolean javaScriptEnabled;

    public boolean zoomEnabled;

    public boolean loadImages;

    public String userAgent;

    public MultiTabWebView webView;

    public void setJavaScriptEnabled(boolean javaScriptEnabled) {
        boolean settingsChanged = this.javaScriptEnabled != javaScriptEnabled;
        this.javaScriptEnabled = javaScriptEnabled;
        applySettings(settingsChanged);
    }

    public boolean isJavaScriptEnabled() {
        return javaScriptEnabled;
    }

    public void setLoadImages(boolean loadImages) {
        boolean settingsChanged = this.loadImages != loadImages;
        this.loadImages = loadImages;
        applySettings(settingsChanged);
    }

    public boolean isLoadImages() {
        return loadImages;
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        boolean settingsChanged = this.zoomEnabled != zoomEnabled;
        this.zoomEnabled = zoomEnabled;
        applySettings(settingsChanged);
    }

    public boolean isZoomEnabled() {
        return zoomEnabled;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        // Null is stored but never counts as a change, so clearing the agent pushes nothing.
        // Example: "X" → null stores null without an update.
        boolean settingsChanged = userAgent != null && !userAgent.equals(this.userAgent);
        this.userAgent = userAgent;
        applySettings(settingsChanged);
    }

    public void setWebView(MultiTabWebView webView) {
        this.webView = webView;
    }

    /**
     * Does nothing unless the flag is true and a view is attached.
     */
    public final void applySettings(boolean settingsChanged) {
        if (settingsChanged) {
            if (webView != null) {
                webView.setWebSettings(this);
            }
        }
    }
}
