/*
 * Answers each session query from one of three sources. ServiceConfig's singleton gives the id,
 * key and feature flag. The app config's params, reached through the AppContext, give channel, app
 * key, user, push and token. A located DeviceIdProvider gives the device id. Each value is read
 * anew on every call, so changes in those sources show up at once. Config-backed getters return ""
 * when the context or config is absent.
 */
package unnamed;

import android.text.TextUtils;

import com.valdevia.router.interfaces.annotation.RouterService;

/**
 * The driver's session as requests sign with it: the session id is the tenant's eid (sent as
 * "_yy_eid"), the public key the tenant's RSA key, both from ServiceConfig; the rest comes from
 * the app's config and the device id service.
 */
@RouterService(interfaces = AccountSessionManager.class, singleton = true)
public class AccountSession implements AccountSessionManager {
    @Override
    public String getSessionId() {
        return ServiceConfig.INSTANCE.getYyEid();
    }

    @Override
    public String getPublicKey() {
        return ServiceConfig.INSTANCE.getRsaPublicKey();
    }

    @Override
    public String getChannelId() {
        AppParams config = config();
        // Unlike param, this passes the channel value through exactly as the config gives it.
        return config == null ? "" : config.getChannel();
    }

    @Override
    public String getAppKey() {
        return param("appKey");
    }

    @Override
    public String getDeviceId() {
        DeviceIdProvider ids = ServiceLocator2.getService(DeviceIdProvider.class);
        // Returns "" only when no provider is located; otherwise it returns whatever the provider
        // gives.
        return ids == null ? "" : ids.getDeviceId();
    }

    @Override
    public String getUserId() {
        return param("userId");
    }

    @Override
    public String getPushToken() {
        return param("pushToken");
    }

    @Override
    public boolean isFeatureEnabled() {
        return ServiceConfig.INSTANCE.isConfigEnabled();
    }

    @Override
    public boolean isLoggedIn() {
        // Login status rests only on the token, so a config without one reads as signed out.
        return !TextUtils.isEmpty(getUserToken());
    }

    @Override
    public String getUserToken() {
        AppParams config = config();
        String token = config == null ? null : config.getToken();
        return TextUtils.isEmpty(token) ? "" : token;
    }

    private static AppParams config() {
        // Returns null while ServiceConfig holds no app context, and every caller treats that as
        // no config.
        AppContext context = ServiceConfig.INSTANCE.getAppContext();
        return context == null ? null : context.getConfig();
    }

    private static String param(String key) {
        AppParams config = config();
        String value = config == null ? null : config.getParam(key);
        // Null and empty values both become "", so a missing "userId" param gives "", not null.
        return TextUtils.isEmpty(value) ? "" : value;
    }
}
