package com.brinomex.driver;

import androidx.core.content.FileProvider;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;
import java.util.Map;

import unnamed.ErrorTracker;
import unnamed.ServerHostManager;
import unnamed.ServiceLocator2;

/**
 * Each test starts the app as a new process does. In the test JVM the last test's start goes on
 * running: its server-host manager's lookup poll, or a lookup round, would send into this test's
 * start, and a request sent before this start has its app context leaves the request service
 * without one for the whole test. The file provider reads its folders once per process, so it would
 * hand out the last test's folders.
 */
public final class NewProcess implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        ErrorTracker earlier = ServiceLocator2.getService(ErrorTracker.class);
        if (earlier instanceof ServerHostManager) {
            ((ServerHostManager) earlier).cancelPoll();
            if (((ServerHostManager) earlier).lookupFuture != null) {
                ((ServerHostManager) earlier).lookupFuture.dispose();
            }
        }
        try {
            Field folders = FileProvider.class.getDeclaredField("sCache");
            folders.setAccessible(true);
            ((Map<?, ?>) folders.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
