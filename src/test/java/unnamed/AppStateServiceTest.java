package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.startup.InitializationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The app state service as the app's start registers it, told by the process lifecycle. */
@RunWith(RobolectricTestRunner.class)
public class AppStateServiceTest {

    /** An activity on screen puts the app in the foreground; none left, it goes to the background. */
    @Test
    public void foregroundAndBackgroundFollowActivities() {
        // Android creates the manifest's providers at the process start; Robolectric on request.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.brinomex.driver.androidx-startup");
        AppStateService state = ServiceLocator2.getService(AppStateService.class);
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        ShadowLooper.idleMainLooper();
        assertTrue(state.isAppInForeground);
        assertTrue(ServiceHub.getInstance().getServiceHolder().isForeground());

        controller.pause().stop();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(state.isAppInForeground);
        assertFalse(ServiceHub.getInstance().getServiceHolder().isForeground());
    }
}
