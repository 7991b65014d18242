/*
 * Keeps a SafeWebView's state in step with navigation. History updates and resource loads call
 * syncState, while page start and page finish call reset and then syncState. Views that are not
 * SafeWebView get only the default WebViewClient behaviour.
 */
package unnamed;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valdevia.widget.webview.inner.SafeWebView;

/**
 * SafeWebViewClient
 */

public class SafeWebViewClient extends WebViewClient {

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        if (view instanceof SafeWebView) {
            ((SafeWebView) view).syncState(view);
        }
        super.doUpdateVisitedHistory(view, url, isReload);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        if (view instanceof SafeWebView) {
            ((SafeWebView) view).syncState(view);
        }
        super.onLoadResource(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (view instanceof SafeWebView) {
            ((SafeWebView) view).reset();
            ((SafeWebView) view).syncState(view);
        }

        // onPageReady runs after the SafeWebView sync and before the superclass callback. Because
        // it is final, subclasses cannot override it.
        onPageReady(view);

        super.onPageFinished(view, url);
    }


    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (view instanceof SafeWebView) {
            ((SafeWebView) view).reset();
            ((SafeWebView) view).syncState(view);
        }
        super.onPageStarted(view, url, favicon);
    }

    public final void onPageReady(WebView wv) {
    }
}
