/*
 * Activity that routes its lifecycle through a handler fetched from a service locator: onCreate
 * asks the NavService for a handler bound to this activity, and finish, resume and pause callbacks
 * then forward to it.
 */
package com.brinomex.driver.ddshare;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import unnamed.ActivityCallback;
import unnamed.ActivityLifecycleHandler;
import unnamed.NavService;
import unnamed.ServiceLocator2;

public class DDShareActivity extends Activity implements ActivityCallback {

    /**
     * Null until onCreate runs, so finish and the resume or pause callbacks rely on onCreate
     * having completed first.
     */
    public ActivityLifecycleHandler delegate;

    //~ method impl ===========================================================================================================================

    @Override
    public void finish() {
        // The delegate is told about finishing before the base finish runs.
        delegate.finish(this);
        super.finish();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        delegate.onResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        delegate.onPause(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NavService service = ServiceLocator2.getService(NavService.class);
        delegate = service.getNavigator(this);
        delegate.onCreate(savedInstanceState, this, this);
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        // Returning false keeps the options panel menu from being shown.
        return false;
    }
}
