package com.valdevia.webivew.page;

import android.content.Context;
import android.webkit.WebView;

import com.valdevia.pages.fragmentcontainer.page.AbstractBasePage;

import java.util.UUID;

import unnamed.CallbackBundle;
import unnamed.PageType;

/**
 * A page showing an H5 page (argument "url") in a WebView. Back goes back in the WebView's history
 * first, unless the page is set to close on back.
 */
public class WebViewPage extends AbstractBasePage<Object> {
    private final String webUuid = UUID.randomUUID().toString();
    private WebView webView;
    private String url;
    private boolean closeOnBack = false;

    public WebViewPage() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        CallbackBundle args = getPageArguments();
        url = args == null ? null : args.getString("url");
        webView = new WebView(context);
        setContentView(webView);
        if (url != null) {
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
        if (webView != null) {
            webView.destroy();
        }
    }
}
