package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The signed-in user as the main view refreshes it on resume. */
@RunWith(RobolectricTestRunner.class)
public class UserServiceTest {

    /** A stored login's token is back in the app's config (where requests read it) after resume. */
    @Test
    public void storedLoginTokenReachesTheConfigOnResume() {
        ServiceLocator2.getService(PreferenceProvider.class).get(StorageType.SharedPreferences.toString())
                .putString("login_token_key", "{\"token\":\"t-42\",\"loginType\":1}");

        ServiceLocator2.getService(UserService.class).refreshOnResume();

        assertEquals("t-42", ServiceLocator2.getService(ModuleProvider.class).getMapStateProvider().getConfig().getToken());
    }
}
