/*
 * Builds the page in onAttach: it picks the URL, inflates the layout and sets an offline
 * WebViewClient that reports page start and finish to an H5Preloader. It then attaches the JS
 * bridge and loads the URL. Trace marks bracket the creation and configuration steps. onDestroy
 * tears down the bridge and then the WebView.
 */
package com.valdevia.webivew.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;

import com.autonavi.minimap.common.R;
import com.valdevia.jsaction.JavaScriptMethods;
import com.valdevia.lifecycle.component.ComponentWebPage;

import java.util.UUID;

import unnamed.CallbackBundle;
import unnamed.ConfigItem;
import unnamed.H5Preloader;
import unnamed.OfflineWebViewClient;
import unnamed.PageType;

/**
 * A page showing an H5 page (argument "url", or the ConfigItem "h5_config") in a WebView under a
 * title bar, with the JS bridge (JavaScriptMethods) that lets the page call the app's JS actions.
 * Its creation, showing, hiding and destruction are traced (ComponentWebPage). Back goes back in
 * the WebView's history first, unless the page is set to close on back.
 */
public class WebViewPage extends ComponentWebPage {
    /**
     * A random id made once for each page instance and fixed for its life.
     */
    private final String webUuid = UUID.randomUUID().toString();
    private final H5Preloader preloader = new H5Preloader();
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
        // A "url" argument takes precedence, and h5_config is read only when it is absent.
        url = args == null ? null : args.getString("url");
        // Pages opened from an H5 config (H5PageLauncher, FloatingWindow) carry it as "h5_config".
        if (url == null && args != null && args.get("h5_config") instanceof ConfigItem) {
            url = ((ConfigItem) args.get("h5_config")).getKey();
        }
        getTrace().markVcCreateStart();
        setContentView(R.layout.web_view_page);
        // Works only after setContentView, since findView returns null while no content view is
        // set.
        webView = findView(R.id.webView);
        getTrace().markVcCreateEnd();
        getTrace().markVcCfgInitStart();
        // Resources of H5 offline packages and common pages come from WebOutline's cache; the
        // page's start and finish go to the preloader.
        webView.setWebViewClient(new OfflineWebViewClient() {
            @Override
            public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
                super.onPageStarted(view, pageUrl, favicon);
                // A null URL is not passed on to the preloader; onPageFinished below does the
                // same.
                if (pageUrl != null) {
                    preloader.onPageStarted(pageUrl);
                }
            }

            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                super.onPageFinished(view, pageUrl);
                if (pageUrl != null) {
                    preloader.onPageFinished(pageUrl);
                }
            }
        });
        // Needs the WebView found above and this page, so it must come after inflation.
        jsMethods = new JavaScriptMethods(webView, context, this);
        jsMethods.attach();
        getTrace().markVcCfgInitEnd();
        // Without a URL the page shows an empty WebView and no load is traced.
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
        // With closeOnBack set, or no history to go back to, back closes the page instead.
        if (!closeOnBack && webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // The bridge is destroyed before its WebView. onPageReady runs before the superclass's
        // onDestroy.
        if (jsMethods != null) {
            jsMethods.destroy();
        }
        if (webView != null) {
            webView.destroy();
        }
        onPageReady();
        super.onDestroy();
    }
}
