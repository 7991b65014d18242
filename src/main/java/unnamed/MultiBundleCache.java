/*
 * Reads and writes engine, bundle, login and update-check state as named entries in one preference
 * store, obtained through ServiceLocator2's PreferenceProvider under the TAG name. Each accessor
 * looks the store up afresh and touches a single key, so getters return the stored value or a
 * fixed fallback: an empty string, 0, false, or "0" for the base bundle version. resetState clears
 * the login and bundle entries together, and base bundle entries are kept apart per yyeid by
 * appending it to the key.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

public class MultiBundleCache {

  public static final String TAG = "Aui_multi_Cache_cp";
  public static final String LOGIN_CP_STATE = "ajx_multi_login_cp_state";
  public static final String BUNDLE_INFO = "ajx_multi_bundle_info";
  public static final String BUNDLE_NAMES = "ajx_multi_bundle_names";
  public static final String FIRST_LOGIN_FLAG = "ajx_first_login_flag";

  public static final String ENGINE_SWITCH_STATE = "AJX_ENGINE_SWITCH_STATE";

  public static final String BASE_BUNDLE_VERSION = "ajx_base_bundle_version";

  public static final String BASE_BUNDLE_BREAKINFO = "ajx_base_bundle_breakInfo";

  public static final String UPDATE_ENGINE_VERSION = "ajx_multi_update_engine_version";

  public static final String CHECK_UPDATE_RESPONSE = "last_check_update_response_multi";

  public static final String CHECK_UPDATE_TASK = "last_check_update_task_multi";

  public static final String SHELL_BUNDLE_INFO = "ajx_shell_bundle_info";

  /**
   * Returns 0 when no login state has been stored.
   */
  public static int getLoginCpState(int defaultValue, Context context) {
    PreferenceStore2 cp = getCacheProvider(context);
    int state = cp.getInt(LOGIN_CP_STATE, 0);
    return state;
  }

  public static void setLoginCpState(int accountId, Context context, int loginCpState) {
    PreferenceStore2 cp = getCacheProvider(context);
    cp.putInt(LOGIN_CP_STATE, loginCpState);
  }

  public static String getBundleInfo(Context context) {
    PreferenceStore2 cp = getCacheProvider(context);
    // Bundle info and names are plain strings whose format is left to callers; resetState writes
    // empty strings back into both.
    String info = cp.getString(BUNDLE_INFO, "");
    return info;
  }

  public static void setBundleInfo(Context context, String bundleInfo) {
    PreferenceStore2 cp = getCacheProvider(context);
    cp.putString(BUNDLE_INFO, bundleInfo);
  }

  public static String getBundleNames(Context context) {
    PreferenceStore2 cp = getCacheProvider(context);
    String info = cp.getString(BUNDLE_NAMES, "");
    return info;
  }

  public static void setBundleNames(Context context, String bundleNames) {
    PreferenceStore2 cp = getCacheProvider(context);
    cp.putString(BUNDLE_NAMES, bundleNames);
  }

  /**
   * The last update-check response and task are stored as opaque strings, and an empty string
   * comes back when nothing has been saved.
   */
  public static String getLastCheckResponse(Context context) {
    PreferenceStore2 cp = getCacheProvider(context);
    String info = cp.getString(CHECK_UPDATE_RESPONSE, "");
    return info;
  }

  public static void setLastCheckResponse(Context context, String response) {
    PreferenceStore2 cp = getCacheProvider(context);
    cp.putString(CHECK_UPDATE_RESPONSE, response);
  }

  public static String getLastCheckTask(Context context) {
    PreferenceStore2 cp = getCacheProvider(context);
    String info = cp.getString(CHECK_UPDATE_TASK, "");
    return info;
  }

  public static void setLastCheckTask(Context context, String task) {
    PreferenceStore2 cp = getCacheProvider(context);
    cp.putString(CHECK_UPDATE_TASK, task);
  }

  public static int getFirstLoginFlag(int defaultValue, Context context) {
    PreferenceStore2 cp = getCacheProvider(context);
    return cp.getInt(FIRST_LOGIN_FLAG, 0);
  }

  public static void setFirstLoginFlag(int accountId, Context context, int value) {
    PreferenceStore2 cp = getCacheProvider(context);
    cp.putInt(FIRST_LOGIN_FLAG, value);
  }

  public static String getShellBundleInfo(Context context) {
    PreferenceStore2 cp = getCacheProvider(context);
    return cp.getString(SHELL_BUNDLE_INFO, "");
  }

  public static void setShellBundleInfo(Context context, String shellBundleInfo) {
    PreferenceStore2 cp = getCacheProvider(context);
    cp.putString(SHELL_BUNDLE_INFO, shellBundleInfo);
  }

  /**
   * Takes the application context from ServiceConfig, so it needs no caller context; it zeroes the
   * login state and first-login flag and blanks bundle info and names, leaving update-check,
   * engine and base bundle entries untouched.
   */
  public static void resetState() {
    Application context = ServiceConfig.INSTANCE.getAppContext().getApplication();
    setLoginCpState(3, context, 0);
    setBundleInfo(context, "");
    setBundleNames(context, "");
    setFirstLoginFlag(1, context, 0);
  }

  public static void setUpdateEngineVersion(Context context, String version) {
    PreferenceStore2 cp = getCacheProvider(context);
    cp.putString(UPDATE_ENGINE_VERSION, version);
  }

  public static String getUpdateEngineVersion(Context context) {
    PreferenceStore2 cp = getCacheProvider(context);
    String info = cp.getString(UPDATE_ENGINE_VERSION, "");
    return info;
  }

  public static void setEngineSwitchState(Context context, boolean isOn) {
    PreferenceStore2 cp = getCacheProvider(context);
    cp.putBoolean(ENGINE_SWITCH_STATE, isOn);
  }

  public static boolean isEngineSwitchOn(Context context) {
    PreferenceStore2 cp = getCacheProvider(context);
    // The engine switch reads as off until it has been set.
    return cp.getBoolean(ENGINE_SWITCH_STATE, false);
  }

  public static void setBaseBundleVersion(Context context, String bundleVersion) {
    PreferenceStore2 cp = getCacheProvider(context);
    // The key carries the current ServiceConfig yyeid, so with yyeid "x" the entry is
    // "ajx_base_bundle_versionx", and getBaseBundleVersion finds it only when passed that same
    // yyeid.
    cp.putString(BASE_BUNDLE_VERSION + ServiceConfig.INSTANCE.getYyEid(), bundleVersion);
  }

  public static String getBaseBundleVersion(Context context, String yyeid) {
    PreferenceStore2 cp = getCacheProvider(context);
    // "0" is returned when no version has been stored for this yyeid.
    return cp.getString(BASE_BUNDLE_VERSION + yyeid, "0");
  }

  public static void setBaseBundleBreakInfo(Context context, String yyeid, String value) {
    PreferenceStore2 cp = getCacheProvider(context);
    // Break info uses the caller's yyeid as the key suffix, so set and get must agree on it.
    cp.putString(BASE_BUNDLE_BREAKINFO + yyeid, value);
  }

  public static String getBaseBundleBreakInfo(Context context, String yyeid) {
    PreferenceStore2 cp = getCacheProvider(context);
    String value = cp.getString(BASE_BUNDLE_BREAKINFO + yyeid, "");
    return value;
  }

  /**
   * Every accessor goes through here, so all keys share the store named by TAG, and the service
   * lookup is repeated on each call.
   */
  public static PreferenceStore2 getCacheProvider(Context context) {
    PreferenceProvider multiProcessPreferenceProvider = ServiceLocator2.getService(PreferenceProvider.class);
    return multiProcessPreferenceProvider.get(TAG);
  }
}
