/*
 * Declares the operations a web view wrapper offers: history navigation, loading a URL or raw
 * HTML, stopping a load and toggling scrolling.
 */
package unnamed;

/**
 * 网页浏览器
 */
public interface WebNavigator {

    /**
     * 前进或者后退
     * @param relativeIndexInHistory    前进或者后退的网页索引
     */
    void goBackOrForward(int relativeIndexInHistory);

    /**
     * 通过URL访问网页
     */
    void loadUrl(String url, WebEventListener listener);

    /**
     * 直接通过内容访问网页
     */
    void loadHtml(String html, String baseUrl);

    /**
     * 停止
     */
    void stopLoading();

    /**
     * 设置webview是否可滑动
     */
    void setScrollable(boolean scrollable);

    /**
     * Lets callers check whether back navigation is available before calling goBack.
     */
    boolean canGoBack();

    /**
     * Returns a boolean result rather than nothing.
     */
    boolean goBack();
}
