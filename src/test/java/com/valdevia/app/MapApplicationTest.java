/*
 * Checks under Robolectric that the application's start leaves a positive Long under
 * "appStartServiceTime" in the map state provider's config, which is reached through
 * ServiceLocator2 and ModuleProvider.
 */
package com.valdevia.app;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.ModuleProvider;
import unnamed.ServiceLocator2;

/** The Application named by the manifest starts the app. */
@RunWith(RobolectricTestRunner.class)
public class MapApplicationTest {

    /** Its start loads the shipped AJX base bundle; once it is loaded, the app's start is reported. */
    @Test
    public void loadedBaseBundleReportsTheAppStart() {
        Object reported = ServiceLocator2.getService(ModuleProvider.class).getMapStateProvider().getConfig()
                .getOrDefault("appStartServiceTime", null);

        // The failure message shows the value found; null, a value that is not a Long, or a time
        // of zero or less all fail.
        assertTrue(String.valueOf(reported), reported instanceof Long && (Long) reported > 0);
    }
}
