package com.valdevia.webivew.page;

import android.content.Context;
import android.webkit.WebView;

import com.valdevia.jsaction.JavaScriptMethods;
import com.valdevia.lifecycle.component.ComponentWebPage;

import java.util.UUID;

import unnamed.CallbackBundle;
import unnamed.ConfigItem;
import unnamed.OfflineWebViewClient;
import unnamed.PageType;

/**
 * A page showing an H5 page (argument "url", or the ConfigItem "h5_config") in a WebView, with the
 * JS bridge (JavaScriptMethods) that lets the page call the app's JS actions. Back goes back in the
 * WebView's history first, unless the page is set to close on back.
 */
public class WebViewPage extends ComponentWebPage {
    private final String webUuid = UUID.randomUUID().toString();
    private WebView webView;
    private JavaScriptMethods jsMethods;
    private String url;
    private boolean closeOnBack = false;

    public WebViewPage() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        CallbackBundle args = getPageArguments();
        url = args == null ? null : args.getString("url");
        // Pages opened from an H5 config (H5PageLauncher, FloatingWindow) carry it as "h5_config".
        if (url == null && args != null && args.get("h5_config") instanceof ConfigItem) {
            url = ((ConfigItem) args.get("h5_config")).getKey();
        }
        webView = new WebView(context);
        // Resources of H5 offline packages and common pages come from WebOutline's cache.
        webView.setWebViewClient(new OfflineWebViewClient());
        jsMethods = new JavaScriptMethods(webView, context, this);
        jsMethods.attach();
        setContentView(webView);
        if (url != null) {
            getTrace().onLoadUrl(url);
            webView.loadUrl(url);
        }
    }

    @Override
    public PageType getPageType() {
        return PageType.WEB_VIEW_PAGE;
    }

    public String getUrl() {
        return url;
    }

    public String getWebUuid() {
        return webUuid;
    }

    public void setCloseOnBack(boolean closeOnBack) {
        this.closeOnBack = closeOnBack;
    }

    @Override
    public void onBackPressed() {
        if (!closeOnBack && webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        if (jsMethods != null) {
            jsMethods.destroy();
        }
        if (webView != null) {
            webView.destroy();
        }
    }
}
