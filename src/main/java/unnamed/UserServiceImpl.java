package unnamed;

import android.text.TextUtils;

/**
 * The signed-in user: the login is stored under "login_token_key" (LoginUtils clears it and the
 * config's token on logout); when the app is created and on resume a stored token goes back into
 * the app's config, where the requests and the launch page read it.
 */
public class UserServiceImpl implements UserService, ServiceMarker {
    @Override
    public void onAppCreate(AppContext appContext) {
        refreshOnResume();
    }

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
