/*
 * Reads and clears the login record, which is kept as a JSON string under "login_token_key" in the
 * SharedPreferences store obtained through ServiceLocator2, and opens the login page. getToken and
 * getLoginType each parse that string on every call, falling back to "" and 1 when it is empty or
 * not valid JSON. clearLoginData blanks the string and nulls "token" in the map-state config. Both
 * logout paths run clearLoginData first: logout then exits route navigation and clears the
 * tertiary component, while logoutAndNotify clears the account session.
 */
package unnamed;

import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.amap.api.navi.AmapNaviPage;
import com.valdevia.ajx3.Ajx3Page;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountLoginImpl implements AccountService {
	@Override
	public String getToken() {
		PreferenceProvider preferenceProvider = ServiceLocator2.getService(PreferenceProvider.class);
		PreferenceStore2 preferences = preferenceProvider.get(StorageType.SharedPreferences.toString());
		String string = preferences.getString("login_token_key", "");
		// An empty or missing record is answered here, so the JSONObject constructor only sees
		// non-empty text; malformed text is handled by the catch.
		if (TextUtils.isEmpty(string)) {
			return "";
		}
		try {
			// optString yields "" when the record has no "token" field, so callers get the same
			// result for a missing field as for no login.
			return new JSONObject(string).optString("token");
		} catch (JSONException e) {
			Logger2.logStackTrace(e);
			return "";
		}
	}

	@Override
	public int getLoginType() {
		PreferenceProvider preferenceProvider = ServiceLocator2.getService(PreferenceProvider.class);
		PreferenceStore2 preferences = preferenceProvider.get(StorageType.SharedPreferences.toString());
		String string = preferences.getString("login_token_key", "");
		if (TextUtils.isEmpty(string)) {
			return 1;
		}
		try {
			// optInt falls back to 1 when "loginType" is absent or not numeric, matching the
			// empty-record and parse-failure results.
			return new JSONObject(string).optInt("loginType", 1);
		} catch (JSONException e) {
			Logger2.logStackTrace(e);
			return 1;
		}
	}

	@Override
	public void openLoginPage(@Nullable PageHost2 pageContext, @Nullable LoginCallback callback) {
		if (pageContext == null) {
			Logger2.logWarning("accountTAG", "openLoginHomePage pageContext is null");
			return;
		}
		// The callback is registered only after the null check, so a call with a null pageContext
		// leaves the callback unregistered.
		CallbackList.getInstance().addActiveRequest(callback);
		CallbackBundle bundle = new CallbackBundle();
		bundle.putString("url", UrlConstants.LOGIN_URL);
		PageNavigator.navigateTo(pageContext, Ajx3Page.class, bundle);
	}

	@Override
	public void logout() {
		clearLoginData();
		AmapNaviPage.getInstance().exitRouteActivity();
		ComponentHolder.getInstance().getTertiaryComponent().clear();
	}

	public final void clearLoginData() {
		PreferenceProvider preferenceProvider = ServiceLocator2.getService(PreferenceProvider.class);
		PreferenceStore2 preferences = preferenceProvider.get(StorageType.SharedPreferences.toString());
		preferences.putString("login_token_key", "");
		ModuleProvider moduleProvider = ServiceLocator2.getService(ModuleProvider.class);
		MapStateProvider mapStateProvider = moduleProvider.getMapStateProvider();
		DataConfig config = mapStateProvider.getConfig();
		// The token is cleared in two places, the stored record and the map-state config, so
		// readers of either see no login.
		config.put("token", null);
	}

	@Override
	public String getLoginServiceData() {
		PreferenceProvider preferenceProvider = ServiceLocator2.getService(PreferenceProvider.class);
		// This reads a separate store named "loginServiceData", not the SharedPreferences store
		// above, and returns null when the entry is absent.
		PreferenceStore2 preference2 = preferenceProvider.get("loginServiceData");
		return preference2.getString("service_LoginData", null);
	}

	@Override
	public void logoutAndNotify() {
		clearLoginData();
		AccountSessionManager accountSessionManager = ServiceLocator2.getService(AccountSessionManager.class);
		accountSessionManager.clearSession();
	}
}
