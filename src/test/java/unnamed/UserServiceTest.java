/*
 * Agrees on the splash, stores a login token in shared preferences, then builds the main activity
 * and checks that the token reached the map state's config.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.brinomex.driver.AsTheUser;
import com.valdevia.activity.NewMapActivity;
import com.valdevia.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The signed-in user as the main view refreshes it on resume. */
@RunWith(RobolectricTestRunner.class)
public class UserServiceTest {

    /** A login stored while the app runs has its token in the app's config (where requests read it) once the main view is back. */
    @Test
    public void storedLoginTokenReachesTheConfigOnResume() {
        SplashActivity splash = AsTheUser.agreeOnSplash(AsTheUser.launcherIntent());
        // Stored after the splash and before the main view is built, as a JSON object with token
        // and loginType.
        ServiceLocator2.getService(PreferenceProvider.class).get(StorageType.SharedPreferences.toString())
                .putString("login_token_key", "{\"token\":\"t-42\",\"loginType\":1}");

        // Builds the activity from the intent the splash started; setup takes it through create,
        // start and resume.
        Robolectric.buildActivity(NewMapActivity.class, shadowOf(splash).getNextStartedActivity()).setup();

        assertEquals("t-42", ServiceLocator2.getService(ModuleProvider.class).getMapStateProvider().getConfig().getToken());
    }
}
