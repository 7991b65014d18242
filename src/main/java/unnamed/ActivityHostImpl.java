/*
 * Wraps an AppContext together with one activity. The action provider, config, application and
 * context are read from the AppContext on each call. The activity, layer manager and saved state
 * are fixed at construction.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * A host screen as components see it: the app context, the activity, its layer manager (the
 * splash has one, the main view none) and the state it was created with.
 */
public class ActivityHostImpl implements ActivityHost {
    public final AppContext appContext;
    public final Activity activity;
    /**
     * AgreementServiceImpl reaches this on the splash by casting the host to this class.
     */
    public final LayerManager layerManager;
    /**
     * Null on a first create.
     */
    public final Bundle savedInstanceState;

    public ActivityHostImpl(AppContext appContext, Activity activity, LayerManager layerManager, Bundle savedInstanceState) {
        this.appContext = appContext;
        this.activity = activity;
        this.layerManager = layerManager;
        this.savedInstanceState = savedInstanceState;
    }

    @Override
    public ClassRegistry getActionProvider() {
        return appContext.getActionProvider();
    }

    @Override
    public AppParams getConfig() {
        return appContext.getConfig();
    }

    @Override
    public Application getApplication() {
        return appContext.getApplication();
    }

    @Override
    public Context getContext() {
        return appContext.getContext();
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    /**
     * No navigator is made for a host; nothing in the app asks a host for one.
     */
    @Override
    public Navigator getNavigator() {
        return null;
    }
}
