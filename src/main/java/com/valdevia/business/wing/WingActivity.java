/*
 * Base activity that turns the framework lifecycle callbacks into overridable hooks. Each override
 * is final and calls super first, so a subclass can only act through the hooks, and each hook runs
 * once the framework step has completed. An attached PageRouter is used only at destruction, when
 * its lifecycle receives onDestroy after the subclass's own onActivityDestroy.
 */
package com.valdevia.business.wing;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import unnamed.PageRouter;

/**
 * Base activity that hands each system callback to a named hook (onActivityCreate,
 * onActivityStart, ...), after the framework's own handling. A page stack attached to it is
 * destroyed with it.
 */
public class WingActivity extends FragmentActivity {
    /**
     * Optional; null until attachPageRouter is called, and then destruction skips it.
     */
    private PageRouter pageRouter;

    public void attachPageRouter(PageRouter router) {
        this.pageRouter = router;
    }

    public PageRouter getPageRouter() {
        return pageRouter;
    }
    /**
     * Final, so subclasses cannot reorder super and hook; they override onActivityCreate instead.
     */
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onActivityCreate(savedInstanceState);
    }

    @Override
    protected final void onRestart() {
        super.onRestart();
        onActivityRestart();
    }

    @Override
    protected final void onStart() {
        super.onStart();
        onActivityStart();
    }

    @Override
    protected final void onResume() {
        super.onResume();
        onActivityResume();
    }

    @Override
    protected final void onPause() {
        super.onPause();
        onActivityPause();
    }

    @Override
    protected final void onStop() {
        super.onStop();
        onActivityStop();
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        onActivityDestroy();
        // Runs after both the framework teardown and the subclass hook, so the router is still
        // usable inside onActivityDestroy.
        if (pageRouter != null) {
            pageRouter.getLifecycle().onDestroy();
        }
    }

    @Override
    protected final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onActivityNewIntent(intent);
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach subclasses only through handleActivityResult, which does nothing by
        // default.
        handleActivityResult(requestCode, resultCode, data);
    }

    public void onActivityCreate(Bundle savedInstanceState) {
    }

    public void onActivityRestart() {
    }

    public void onActivityStart() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
    }

    /** By default the new intent becomes the activity's intent. */
    public void onActivityNewIntent(Intent intent) {
        // An override that skips this call leaves getIntent() returning the intent the activity
        // was started with.
        setIntent(intent);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
