/*
 * The page lifecycle drives one AmapAjxView. onAttach builds the view and wires this page in as
 * its timeline listener, listener and JS page. When the page shows the home URL it registers with
 * AjxRootService, and then it loads the url argument with its jsData. onDestroy tears the view
 * down and clears the root registration only if that registration still points here.
 * backIntercepted and webUuid are plain state that callers set through the public accessors.
 */
package com.valdevia.ajx3;

import android.app.Activity;
import android.content.Context;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.valdevia.ajx3.views.AmapAjxView;
import com.valdevia.lifecycle.component.ComponentAjxPage;

import unnamed.AjxConstants;
import unnamed.AjxHost;
import unnamed.AjxPageView;
import unnamed.AjxRootPage;
import unnamed.AjxRootService;
import unnamed.CallbackBundle;
import unnamed.PageType;
import unnamed.ServiceLocator;
import unnamed.ViewHost;

/**
 * A page that shows one AJX page (argument "url", data "jsData") in an AmapAjxView. The engine's
 * timeline reaches the lifecycle bus through ComponentAjxPage; when the page's context is ready
 * the hosting activity is told. The home page is the root AJX page: AJX paths it opens are shown
 * in Ajx3Page too.
 */
public class Ajx3Page extends ComponentAjxPage implements AmapAjxView.Listener, AjxRootPage {
    public static final String PAGE_TAG = "Ajx3Page";

    /**
     * Null before onAttach; onDestroy and onBackPressed check for that.
     */
    private AmapAjxView ajxView;
    /**
     * While true, every back press is swallowed; it is changed only through setBackIntercepted.
     */
    private boolean backIntercepted;
    private String webUuid;

    @Override
    public PageType getPageType() {
        return PageType.AJX3_PAGE;
    }

    @Override
    public String getUrl() {
        CallbackBundle arguments = getPageArguments();
        // Null when the page was opened without arguments, and isRootPage then never matches the
        // home URL.
        return arguments == null ? null : arguments.getString("url");
    }

    @Override
    public AjxPageView createPresenter() {
        return new AjxPageView(this);
    }

    public AmapAjxView getAjxView() {
        return ajxView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ajxView = new AmapAjxView(context);
        ajxView.setAjxTimelineListener(this);
        ajxView.setListener(this);
        ajxView.setJsPage(this);
        setContentView(ajxView);
        if (isRootPage()) {
            ServiceLocator.get(AjxRootService.class).setRootPage(this);
        }
        CallbackBundle arguments = getPageArguments();
        // Null arguments give a null url and null data; the tag passed is this class's PAGE_TAG.
        ajxView.load(getUrl(), arguments == null ? null : arguments.get("jsData"), PAGE_TAG);
    }

    @Override
    public void onContextReady(IAjxContext context) {
        Activity activity = getActivity();
        // Only hosts that implement AjxHost hear about the ready context; other activities are
        // skipped.
        if (activity instanceof AjxHost) {
            ((AjxHost) activity).onContextReady(context);
        }
    }

    @Override
    public void onDestroy() {
        // Guards a destroy that comes without a prior onAttach.
        if (ajxView != null) {
            ajxView.destroy();
        }
        if (isRootPage()) {
            AjxRootService rootService = ServiceLocator.get(AjxRootService.class);
            // The registration is cleared only while it still holds this page, so destroying an
            // older home page does not unregister a newer one.
            if (rootService.getRootPage() == this) {
                rootService.setRootPage(null);
            }
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The AJX page handles back itself when it can; otherwise the page closes, and back on the
        // root page leaves the app through its host.
        if (backIntercepted || (ajxView != null && ajxView.backPressed())) {
            return;
        }
        Activity activity = getActivity();
        // On the root page with a host that is not a ViewHost, back falls through to finish.
        if (isRootPage() && activity instanceof ViewHost) {
            ((ViewHost) activity).onExitApp();
            return;
        }
        finish();
    }

    private boolean isRootPage() {
        // An exact string match on the url argument; a null url is never the root.
        return AjxConstants.HOME_PAGE_URL.equals(getUrl());
    }

    /** AJX paths ("path://...") open as AJX pages; other paths are not the root page's. */
    @Override
    public ActionProvider getActionProvider() {
        return path -> path != null && path.startsWith("path://") ? Ajx3Page.class : null;
    }

    public void setBackIntercepted(boolean backIntercepted) {
        this.backIntercepted = backIntercepted;
    }

    public boolean isBackIntercepted() {
        return backIntercepted;
    }

    public String getWebUuid() {
        return webUuid;
    }

    public void setWebUuid(String webUuid) {
        this.webUuid = webUuid;
    }
}
