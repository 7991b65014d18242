/*
 * Adapts a WebEngine to the WebNavigator interface by passing navigation calls on to it.
 */
package unnamed;

import androidx.annotation.NonNull;

public class WebNavigator2 implements WebNavigator {

    public final WebEngine webView;

    public WebNavigator2(@NonNull WebEngine webView) {
        this.webView = webView;
    }

    @Override
    public boolean canGoBack() {
        return webView.canGoBack();
    }

    @Override
    public boolean goBack() {
        // Reports whether the engine stepped back; false means the history had no earlier entry.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void goBackOrForward(int step) {
        webView.goBackOrForward(step);
    }

    @Override
    public void loadHtml(String method, String data) {
        // Builds a javascript: URL that calls the named function with data as its raw argument
        // text. For example, method "show" with data "1" gives "javascript:show(1)".
        webView.loadJs("javascript:" + method + "(" + data + ")");
    }

    @Override
    public void setScrollable(boolean scrollable) {

    }

    @Override
    public void loadUrl(String url, WebEventListener listener) {
    }

    @Override
    public void stopLoading() {
        webView.stopLoading();
    }

}
