/*
 * Lets a navigator move through history, run scripts and stop loading without touching the web
 * view class itself.
 */
package unnamed;

/**
 * The web view a WebNavigator2 drives: history, JavaScript and stopping a load.
 */
public interface WebEngine {
    boolean canGoBack();

    void goBack();

    void goBackOrForward(int steps);

    void loadJs(String script);

    void stopLoading();
}
