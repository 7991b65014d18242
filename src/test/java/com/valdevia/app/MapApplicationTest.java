package com.valdevia.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.valdevia.component.manager.ComponentDispatcher;
import com.valdevia.global.AMapAppGlobal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ActivityHooks;
import unnamed.ModuleProvider;
import unnamed.ServiceLocator2;

/** The Application named by the manifest starts the app. */
@RunWith(RobolectricTestRunner.class)
public class MapApplicationTest {

    /** Its start registers the services and runs the app task, which starts the components. */
    @Test
    public void startRegistersServicesAndStartsComponents() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MapApplication);
        assertSame(RuntimeEnvironment.getApplication(), AMapAppGlobal.getApplication());

        ActivityHooks hooks = ServiceLocator2.getService(ActivityHooks.class);
        assertTrue(hooks instanceof ComponentDispatcher);
        assertSame(hooks, ServiceLocator2.getService(ModuleProvider.class));
        assertNotNull(((ComponentDispatcher) hooks).components);
    }

    /** Its start loads the shipped AJX base bundle; once it is loaded, the app's start is reported. */
    @Test
    public void loadedBaseBundleReportsTheAppStart() {
        Object reported = ServiceLocator2.getService(ModuleProvider.class).getMapStateProvider().getConfig()
                .getOrDefault("appStartServiceTime", null);

        assertTrue(String.valueOf(reported), reported instanceof Long && (Long) reported > 0);
    }
}
