package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.valdevia.activity.NewMapActivity;
import com.valdevia.activity.SplashActivity;
import com.valdevia.activity.SplashActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The signed-in user as the main view refreshes it on resume. */
@RunWith(RobolectricTestRunner.class)
public class UserServiceTest {

    /** A login stored while the app runs has its token in the app's config (where requests read it) once the main view is back. */
    @Test
    public void storedLoginTokenReachesTheConfigOnResume() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        SplashActivity splash = SplashActivityTest.agreeOnSplash(launcher);
        ServiceLocator2.getService(PreferenceProvider.class).get(StorageType.SharedPreferences.toString())
                .putString("login_token_key", "{\"token\":\"t-42\",\"loginType\":1}");

        Robolectric.buildActivity(NewMapActivity.class, shadowOf(splash).getNextStartedActivity()).setup();

        assertEquals("t-42", ServiceLocator2.getService(ModuleProvider.class).getMapStateProvider().getConfig().getToken());
    }
}
