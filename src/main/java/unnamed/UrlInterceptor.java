package unnamed;

import android.webkit.WebView;

/**
 * The second method takes the WebView as well as the URL, like WebViewClient.
 */
public interface UrlInterceptor {
    /**
     * handle url
     *
     * @param url url
     */
    boolean handleUrl(String url);

    /**
     * should override url loading
     *
     * @param view webView
     * @param url url
     */
    boolean shouldOverrideUrlLoading(WebView view, String url);
}
