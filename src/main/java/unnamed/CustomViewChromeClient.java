/*
 * Chrome client that lets a SafeWebView react to page progress, title changes and JS prompts, and
 * swaps the WebView for a full-screen container when the page shows a custom view.
 * setCustomViewContainer must be called before show and hide requests have any effect. The state
 * listener, if set, receives true on entering full screen and false on leaving it.
 */
package unnamed;

import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.valdevia.widget.webview.inner.SafeWebView;

public class CustomViewChromeClient extends WebChromeClient {
    public FrameLayout customViewContainer;
    public StateListener fullscreenListener;
    /**
     * Guards the swap, so a repeated show adds no second view and a repeated hide does nothing.
     */
    public boolean isCustomViewShown;
    public WebView webView;

    public CustomViewChromeClient(WebView webView) {
        this.webView = webView;
    }

    public void setFullscreenListener(StateListener fullscreenListener) {
        this.fullscreenListener = fullscreenListener;
    }

    public void setCustomViewContainer(FrameLayout customViewContainer) {
        this.customViewContainer = customViewContainer;
    }

    @Override
    public void onProgressChanged(WebView webView, int i) {
        if (webView instanceof SafeWebView) {
            ((SafeWebView) webView).onPageChanged(webView);
        }
        super.onProgressChanged(webView, i);
    }

    @Override
    public void onReceivedTitle(WebView webView, String str) {
        // Unlike onProgressChanged, this method does not call the superclass.
        if (webView instanceof SafeWebView) {
            ((SafeWebView) webView).onPageChanged(webView);
        }
    }

    @Override
    public boolean onJsPrompt(WebView webView, String str, String str2, String str3, JsPromptResult jsPromptResult) {
        // Returns true when SafeWebView.handleJsPrompt consumes the prompt; any other WebView, or
        // a prompt the handler refuses, falls back to the default handling.
        return (!(webView instanceof SafeWebView) || !((SafeWebView) webView).handleJsPrompt(webView, str, str2, str3, jsPromptResult)) ? super.onJsPrompt(webView, str, str2, str3, jsPromptResult) : true;
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback) {
        if (this.customViewContainer == null) {
            return;
        }
        if (!this.isCustomViewShown) {
            // 8 is View.GONE and 0 is View.VISIBLE: the page is hidden while the container holds
            // the full-screen view.
            this.webView.setVisibility(8);
            this.customViewContainer.setVisibility(0);
            this.customViewContainer.addView(view);
            this.isCustomViewShown = true;
            if (this.fullscreenListener != null) {
                this.fullscreenListener.onStateChanged(true);
            }
        }
    }

    @Override
    public void onHideCustomView() {
        if (this.customViewContainer == null) {
            return;
        }
        if (this.isCustomViewShown) {
            this.webView.setVisibility(0);
            this.customViewContainer.setVisibility(8);
            // Emptying the container lets the next show start fresh.
            this.customViewContainer.removeAllViews();
            this.isCustomViewShown = false;
            if (this.fullscreenListener != null) {
                this.fullscreenListener.onStateChanged(false);
            }
        }
    }
}
