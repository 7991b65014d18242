/*
 * onCreate runs the start steps in a fixed order after the superclass's own start. Each of the
 * other four Application callbacks calls the superclass first, then looks ActivityHooks up afresh
 * and forwards the call only when a hooks service is found.
 */
package com.valdevia.app;

import android.content.res.Configuration;

import com.valdevia.lifecycle.component.ComponentApplication;

import unnamed.ActivityHooks;
import unnamed.AppInitializer2;
import unnamed.SecurityHost;
import unnamed.ServiceLocator2;
import unnamed.TimeProvider;

/**
 * The app's Application. Its start: the globals (initApplication), the services (AppServices),
 * then the app and map tasks (waited for), the AJX bundle hot update, then the core tasks (waited
 * for), the security managers' host (SecurityHost), then the deferred tasks (not waited for). Application callbacks then go on to the
 * components through ActivityHooks.
 */
public class MapApplication extends ComponentApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // The create time is marked first, ahead of every other start step.
        TimeProvider.getInstance().markCreate();
        AppInitializer2.initApplication(this);
        // This call must stay before initHotUpdate, which reads the tenant from services
        // registered here.
        AppServices.registerAll();
        AppInitializer2.initMapApplication(this);
        AjxRegistration.initHotUpdate();
        AppInitializer2.initCoreModules();
        SecurityHost.start(this);
        AppInitializer2.initDeferredModules();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // The hooks are looked up on every call rather than kept, so they need not exist at start;
        // when none are registered, the callback does only the superclass work.
        ActivityHooks hooks = ServiceLocator2.getService(ActivityHooks.class);
        if (hooks != null) {
            hooks.onTrimMemory(level);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        ActivityHooks hooks = ServiceLocator2.getService(ActivityHooks.class);
        if (hooks != null) {
            hooks.onLowMemory();
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        ActivityHooks hooks = ServiceLocator2.getService(ActivityHooks.class);
        if (hooks != null) {
            hooks.onTerminate();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ActivityHooks hooks = ServiceLocator2.getService(ActivityHooks.class);
        if (hooks != null) {
            hooks.onConfigurationChanged(newConfig);
        }
    }
}
