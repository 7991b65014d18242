package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.valdevia.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppInitializerTest {

    /** The app's start fills the holder: the splash intent, the AJX page handler, the route component. */
    @Test
    public void startFillsComponentHolder() {
        ComponentHolder holder = ComponentHolder.getInstance();
        Intent intent = holder.getPrimaryComponent().createIntent(RuntimeEnvironment.getApplication());
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(holder.getSecondaryComponent() instanceof StartupComponent);
        assertTrue(holder.getTertiaryComponent() instanceof LaunchComponent);
    }
}
