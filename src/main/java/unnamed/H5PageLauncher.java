/*
 * Opens the WebView page with a ConfigItem stored under the h5_config bundle key.
 * openWebViewForResult uses the caller's request code, and openWebView falls back to the current
 * page router when no host is given. After opening, if the top activity implements
 * AjxPageCallback, onContextReady is called with null.
 */
package unnamed;

import android.app.Activity;

import com.valdevia.global.AMapAppGlobal;
import com.valdevia.webivew.page.WebViewPage;

/**
 * H5 容器启动器
 */
public class H5PageLauncher implements PageLauncher {
    @Override
    public void openWebViewForResult(PageHost2 host, ConfigItem config, final int requestCode) {
        // Both host and config are required here; unlike openWebView, there is no router fallback
        // without a host.
        if (host == null) {
            return;
        }

        if (config == null) {
            return;
        }

        CallbackBundle bundle = new CallbackBundle();
        bundle.put("h5_config", config);
        host.openPage(WebViewPage.class, bundle, requestCode);
        Activity top = AMapAppGlobal.getTopActivity();
        if (top instanceof AjxPageCallback) {
            AjxPageCallback callback = (AjxPageCallback) top;
            callback.onContextReady(null);
        }
    }

    @Override
    public void openWebView(PageHost2 host, ConfigItem config) {
        if (config == null) {
            return;
        }
        CallbackBundle bundle = new CallbackBundle();
        bundle.put("h5_config", config);

        // Without a host the page opens on the current page stack with no request code; with a host
        // the fixed request code 99 is used.
        if (host == null) {
            PageRouter p = PageRouter.getCurrent();
            if (p == null) {
                // With no host and no current router, nothing opens and onContextReady is not
                // called.
                return;
            }

            p.openPage(WebViewPage.class, bundle);
        } else {
            host.openPage(WebViewPage.class, bundle, 99);
        }

        Activity top = AMapAppGlobal.getTopActivity();
        if (top instanceof AjxPageCallback) {
            AjxPageCallback callback = (AjxPageCallback) top;
            callback.onContextReady(null);
        }
    }

}
