/*
 * Runs a native page from creation to destruction for the page stack that owns it. performAttach
 * stores the router, activity, arguments and request code, then builds the presenter and calls
 * onAttach. After that, moveToState walks the page through the lifecycle hooks and reports start
 * and stop to EventDispatcher. The router also serves opening pages, showing alerts and finishing
 * this page. Layers are added to or removed from the content view.
 */
package com.valdevia.pages.fragmentcontainer.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valdevia.widget.ui.AlertView;

import unnamed.CallbackBundle;
import unnamed.EventDispatcher;
import unnamed.IPage;
import unnamed.PageComponent;
import unnamed.PageHost2;
import unnamed.PageLifecycleManager;
import unnamed.PageMonitor;
import unnamed.PageRouter;
import unnamed.PageType;

/**
 * A native page on a page stack ({@link PageRouter}). The stack makes it (public no-argument
 * constructor), attaches it (subclasses set their content view in {@link #onAttach}), and moves
 * it through start, resume, pause, stop and destroy; only the top page runs past stopped.
 *
 * @param <P> the page's presenter type, made by {@link #createPresenter()}
 */
public abstract class AbstractBasePage<P> implements IPage, PageComponent, PageHost2 {
    private PageRouter router;
    private Activity activity;
    private CallbackBundle arguments;
    /**
     * Stays -1 unless performAttach gives another code; startPage also passes -1.
     */
    private int requestCode = -1;
    private View contentView;
    private P presenter;
    private int pageFlag;
    /**
     * Starts at -1 so that moveToState, whose loop needs a state of 0 or more, does nothing until
     * performAttach has set CREATED.
     */
    private int state = -1;
    /**
     * Set once by finish and never cleared, so a page closes only once.
     */
    private boolean finishing = false;

    public AbstractBasePage() {
    }

    /** Called by the page stack once, right after making the page. */
    public final void performAttach(PageRouter router, Activity activity, CallbackBundle arguments, int requestCode) {
        // Router and activity are stored before onAttach runs, so a subclass can already call
        // setContentView (which inflates with the activity), getContext and openPage there. The
        // state is CREATED before createPresenter, and getPresenter returns the new presenter
        // inside onAttach.
        this.router = router;
        this.activity = activity;
        this.arguments = arguments;
        this.requestCode = requestCode;
        this.state = PageLifecycleManager.CREATED;
        this.presenter = createPresenter();
        onAttach(activity);
    }

    /** Called by the page stack: moves the page one step at a time to the given state. */
    public final void moveToState(int target) {
        // Moves one step per pass and stops at the target, at DESTROYED, or below 0, so a
        // destroyed page never comes back. Going up from CREATED to RESUMED calls onStart,
        // onPageStart and the PAGE_START event, then onResume and resume. Going back down calls
        // pause then onPause, then onStop with PAGE_STOP, so the two directions mirror each other.
        // The steps assume the states are consecutive integers in the order created, started,
        // resumed.
        while (state != target && state != PageLifecycleManager.DESTROYED && state >= 0) {
            if (state < target) {
                state++;
                if (state == PageLifecycleManager.STARTED) {
                    onStart();
                    onPageStart();
                    EventDispatcher.getInstance().dispatchPageEvent(getClass(), PageMonitor.PAGE_START);
                } else if (state == PageLifecycleManager.RESUMED) {
                    onResume();
                    resume();
                }
            } else {
                if (state == PageLifecycleManager.RESUMED) {
                    pause();
                    onPause();
                } else if (state == PageLifecycleManager.STARTED) {
                    onStop();
                    EventDispatcher.getInstance().dispatchPageEvent(getClass(), PageMonitor.PAGE_STOP);
                } else if (state == PageLifecycleManager.CREATED) {
                    // Only a step down from CREATED calls onDestroy; the decrement after it leaves
                    // CREATED.
                    onDestroy();
                }
                state--;
            }
        }
    }

    public int getState() {
        return state;
    }

    public void onAttach(Context context) {
    }

    public P createPresenter() {
        return null;
    }

    public P getPresenter() {
        return presenter;
    }

    public void onStart() {
    }

    /** Hook for page base classes: the page has started (after onStart). */
    public void onPageStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /** Hook for page base classes: the page is shown (after onResume). */
    public void resume() {
    }

    /** Hook for page base classes: the page is about to be hidden (before onPause). */
    public void pause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void setContentView(int layoutId) {
        // Inflating against a throwaway FrameLayout without attaching gives the root its layout
        // params from the XML while it stays unparented. Needs the activity, so it only works
        // after performAttach.
        setContentView(LayoutInflater.from(activity).inflate(layoutId, new FrameLayout(activity), false));
    }

    public void setContentView(View view) {
        this.contentView = view;
    }

    public View getContentView() {
        return contentView;
    }

    @Override
    public View getRootView() {
        return contentView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        // Returns null before any content view is set; the unchecked cast throws
        // ClassCastException at the caller if T does not match the found view.
        return contentView == null ? null : (T) contentView.findViewById(id);
    }

    public CallbackBundle getPageArguments() {
        return arguments;
    }

    /** The name reports know the page by. */
    public String getPageTag() {
        return getClass().getSimpleName();
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setPageFlag(int flag) {
        this.pageFlag = flag;
    }

    public int getPageFlag() {
        return pageFlag;
    }

    public Context getContext() {
        return activity;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    public Resources getPageResources() {
        // Reads through the activity, so it needs performAttach to have run.
        return activity.getResources();
    }

    public PageRouter getRouter() {
        return router;
    }

    @Override
    public PageType getPageType() {
        return PageType.NATIVE_PAGE;
    }

    /** Back closes the page unless a subclass handles it. */
    public void onBackPressed() {
        finish();
    }

    public boolean onPageKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void onPageWindowFocusChanged(boolean hasFocus) {
    }

    public void onPageActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onPageConfigurationChanged(Configuration configuration) {
    }

    @Override
    public void openPage(Class<?> pageClass, CallbackBundle bundle, int requestCode) {
        // Before attach there is no router, and opening a page silently does nothing; the same
        // holds for show and dismiss below.
        if (router != null) {
            router.startPage(pageClass, bundle, requestCode);
        }
    }

    public void startPage(Class<?> pageClass, CallbackBundle bundle) {
        openPage(pageClass, bundle, -1);
    }

    @Override
    public void show(AlertView alertView) {
        if (router != null) {
            router.getAlertContainer().show(alertView);
        }
    }

    @Override
    public void dismiss(AlertView alertView) {
        if (router != null) {
            router.getAlertContainer().dismiss(alertView);
        }
    }

    /** Adds the layer over the page's content; a page whose content is no ViewGroup shows none. */
    @Override
    public void addLayer(View layer) {
        // A layer that already has a parent is skipped, because ViewGroup.addView throws for a
        // child that is attached elsewhere.
        if (contentView instanceof ViewGroup && layer.getParent() == null) {
            ((ViewGroup) contentView).addView(layer);
        }
    }

    @Override
    public void removeLayer(View layer) {
        // Detaches from whatever parent the layer has, even if that is not this page's content
        // view.
        if (layer.getParent() instanceof ViewGroup) {
            ((ViewGroup) layer.getParent()).removeView(layer);
        }
    }

    public boolean isFinishing() {
        return finishing;
    }

    /** Closes the page: it leaves its stack and is destroyed. */
    @Override
    public void finish() {
        if (finishing) {
            return;
        }
        // The flag is set even without a router, so a later call never reaches the router either.
        finishing = true;
        if (router != null) {
            router.finishPage(this);
        }
    }
}
