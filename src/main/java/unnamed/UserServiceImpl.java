package unnamed;

import android.text.TextUtils;

/**
 * The signed-in user: the login is stored under "login_token_key" (LoginUtils clears it and the
 * config's token on logout); on resume a stored token goes back into the app's config, where the
 * requests read it.
 */
public class UserServiceImpl implements UserService {
    @Override
    public void refreshOnResume() {
        ModuleProvider modules = ServiceLocator2.getService(ModuleProvider.class);
        AppContext state = modules == null ? null : modules.getMapStateProvider();
        if (state == null || state.getConfig() == null) {
            return;
        }
        String token = UserPrefs.getLoginToken();
        if (!TextUtils.isEmpty(token)) {
            state.getConfig().putValue("token", token);
        }
    }
}
