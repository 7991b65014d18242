/*
 * Receives cloud configuration key/value pairs and broadcasts each non-empty one as a
 * "syncCloudConfig" event. It then stores the value under a store-specific preference key chosen
 * by the switch, sometimes after parsing it as JSON. Accessibility state is held both in
 * SharedPreferences and in the in-memory accessibilityEnabled flag, which getCloudBoolean serves
 * directly and onMainViewCreate reloads. Changes to the native configs notify every registered
 * ConfigChangeListener, and each update ends with a per-key callback lookup in keyListeners.
 * Several keys are applied only once per instance, guarded by boolean fields.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import com.valdevia.router.interfaces.annotation.RouterService;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@RouterService(interfaces = { CloudConfigService.class, ServiceMarker.class }, priority = 1600, singleton = true)
public class CloudConfigManager extends BaseService implements CloudConfigService {
    // Copy-on-write list, so notifyListeners can iterate while other threads add or remove
    // listeners without a ConcurrentModificationException.
    public final List<ConfigChangeListener> listeners = new CopyOnWriteArrayList<>();
    // Holds one callback per key, so a later put for the same key replaces the earlier one;
    // dispatchKeyChange reads it.
    public final Map<String, ResultCallback5> keyListeners = new ConcurrentHashMap<>();
    // Set by the first naviDegradationConfig update; later values for that key are ignored for the
    // life of this instance.
    public boolean naviConfigApplied = false;
    // Mirrors the ajx_accessibility preference; once true, an accessibility value of "0" cannot
    // turn it off, and only whiteDiuList resets it.
    public boolean accessibilityEnabled = false;
    // Set by the first pulseTachometerConfig update; later values for that key are ignored for the
    // life of this instance.
    public boolean tachometerConfigApplied;
    // Set by the first sctxConfig update, even if its JSON fails to parse.
    public boolean sctxInitialized = false;

    @Override
    public void onCloudConfigUpdate(String key, String value) {
        // An empty key skips all storage and the event, and dispatchKeyChange also returns early
        // for it, so nothing happens.
        if (!TextUtils.isEmpty(key)) {
            // Empty or "{}" values return before dispatchKeyChange, so per-key callbacks never see
            // them.
            if (TextUtils.isEmpty(value) || "{}".equals(value)) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("key", key);
            bundle.putString("value", value);
            // The raw pair is broadcast before any key-specific handling, so the event goes out
            // even for keys the switch does not handle.
            ServiceLocator2.getService(ActivityHooks.class).dispatchEvent(null, "syncCloudConfig", bundle);
            // The switch branches write to this cloud-config store, except accessibility and
            // whiteDiuList, which use the SharedPreferences store.
            PreferenceStore2 store =  ServiceLocator2.getService(PreferenceProvider.class).get(StorageType.APP_Cloud_Config.toString());

            switch (key) {
            case "safeContainerConfigV2":
                store.putString("safe_container_configV2", value);
                break;
            case "alcConfig":
                store.putString("ajx_cloud_alcConfig", value);
                break;
            case "hijackSave":
                // Only the exact string "1" enables the switch; "true" or "2" store false.
                store.putBoolean("ajx_cloud_appSwitch", "1".equals(value));
                break;
            case "rmodeSwitch":
                store.putString("ajx_cloud_rmodeSwitch", value);
                break;
            case "accessibility":
                // The flag is forced true if it is already on in memory or the device is
                // whitelisted; for example, value "0" with the whitelist flag set still stores
                // true.
                boolean accessibilitySwitch = "1".equals(value);
                if (accessibilityEnabled) {
                    accessibilitySwitch = true;
                }
                PreferenceStore2 mmkv = ServiceLocator2.getService(PreferenceProvider.class).get(StorageType.SharedPreferences.toString());
                if(mmkv.getBoolean("ajx_accessibility_whiteList", false)) {
                    accessibilitySwitch = true;
                }
                mmkv.putBoolean("ajx_accessibility", accessibilitySwitch);
                this.accessibilityEnabled = accessibilitySwitch;
                break;
            case "escapeDomainCodeConfig":
                store.putString("ajx_cloud_escape_domain_code_config", value);
                break;
            case "nativeRequestTrace":
                store.putString("ajx_cloud_nativeRequestTrace", value);
                break;
            case "replaceWebviewUrlList":
                store.putString("ajx_cloud_replaceWebviewUrlList", value);
                break;
            case "disableHardwareAccelerated":
                store.putString("ajx_cloud_HardwareAccelerated", value);
                break;
            case "hearingCheck":
                store.putString("ajx_cloud_hearingCheck", value);
                break;
            case "sctxConfig":
                // Only the first sctxConfig per instance is parsed; a malformed first value is
                // logged and still marks the key as handled.
                if (!sctxInitialized) {
                    sctxInitialized = true;
                    try {
                        JSONObject c = new JSONObject(value);
                        store.putBoolean("ajx_cloud_initSctx", c.optBoolean("sctxOptimizationSw_android_v4", false));
                    } catch (JSONException e) {
                        Logger2.logStackTrace(e);
                    }
                }
                break;
            case "nativeDepend":
                store.putString("ajx_cloud_nativeDepend", value);
                // Listeners are told only after the new value is stored, so onConfigChanged can
                // read the updated config.
                notifyListeners();
                break;
            case "native":
                store.putString("ajx_cloud_nativeCloud", value);
                notifyListeners();
                break;
            case "interfacePreRequest":
                store.putString("ajx_cloud_interface_pre_request", value);
                break;
            case "mywalltebtn_show":
                store.putString("ajx_cloud_mywallteBtnShow", value);
                break;
            case "screenSave":
                boolean screenSaveSwitch = "1".equals(value);
                store.putBoolean("ajx_cloud_screenshot", screenSaveSwitch);
                break;
            case "modeSetting":
                store.putString("ajx_cloud_modeSetting", value);
                break;
            case "whiteDiuList":
                try {
                    JSONObject json = new JSONObject(value);
                    JSONArray accessibility = json.optJSONArray("accessibility");
                    PreferenceStore2 sp = ServiceLocator2.getService(PreferenceProvider.class).get(StorageType.SharedPreferences.toString());
                    // Both flags are cleared first, so a device that is no longer listed loses
                    // accessibility.
                    sp.putBoolean("ajx_accessibility", false);
                    sp.putBoolean("ajx_accessibility_whiteList", false);
                    this.accessibilityEnabled = false;
                    // An accessibilityAll value of 1 enables every device; the break leaves the
                    // switch and skips the id list, and dispatchKeyChange still runs.
                    if(json.optInt("accessibilityAll", 0) == 1) {
                        sp.putBoolean("ajx_accessibility_whiteList", true);
                        sp.putBoolean("ajx_accessibility", true);
                        this.accessibilityEnabled = true;
                        break;
                    }
                    if(accessibility != null) {
                        // A match on either the diu or the adiu enables accessibility; empty ids
                        // never match.
                        String diu = ServiceLocator2.getService(DeviceIdProvider.class).getDiu();
                        String adiu = ServiceLocator2.getService(DeviceIdProvider.class).getAdiu();

                        for (int i = 0; i < accessibility.length(); i++) {
                            // A non-string entry throws a ClassCastException, which the catch
                            // below logs, ending the scan with the flags still cleared.
                            String diuCode = (String) accessibility.opt(i);
                            if (!TextUtils.isEmpty(diu) && diu.equals(diuCode)) {
                                sp.putBoolean("ajx_accessibility", true);
                                sp.putBoolean("ajx_accessibility_whiteList", true);
                                this.accessibilityEnabled = true;
                                // This break leaves the for loop at the first match, not the
                                // switch.
                                break;
                            }
                            if (!TextUtils.isEmpty(adiu) && adiu.equals(diuCode)) {
                                sp.putBoolean("ajx_accessibility", true);
                                sp.putBoolean("ajx_accessibility_whiteList", true);
                                this.accessibilityEnabled = true;
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger2.logStackTrace(e);
                }
                break;
            case "naviDegradationConfig":
                if (!naviConfigApplied) {
                    naviConfigApplied = true;
                    store.putString("ajx_cloud_naviBackConfig", value);
                }
                break;
            case "pulseTachometerConfig":
                if (!tachometerConfigApplied) {
                    tachometerConfigApplied = true;
                    store.putString("ajx_cloud_Tachometer_Config", value);
                }
                break;
            case "_error_":
                try {
                    JSONObject json = new JSONObject(value);

                    int error = json.optInt("encrypt_error");
                    // Only encrypt_error codes 1001 through 1201 trigger a reset; for example,
                    // 1001 resets, while 1000 and 1202 do not.
                    if(error>1000 && error<1202) {
                        // Reads the stored native config; if none is stored, the empty default
                        // fails to parse and the JSONException is logged.
                        json = new JSONObject(getCloudConfig("ajx_cloud_nativeCloud", ""));
                        JSONObject encrypt = json.optJSONObject("encrypt");
                        if (encrypt != null) {
                            // Sets valid and level to 0, then rewrites ajx_cloud_nativeCloud and
                            // notifies listeners, the same way the native case does.
                            encrypt.put("valid", 0);
                            encrypt.put("level", 0);
                            store.putString("ajx_cloud_nativeCloud", json.toString());
                            notifyListeners();
                        }
                    }
                } catch (JSONException e) {
                    Logger2.logStackTrace(e);
                }
            }
        }
        // Runs for every non-empty value, including whiteDiuList after its early break out of the
        // switch.
        dispatchKeyChange(key, value);
    }

    @Override
    public String getCloudConfig(String key, String defaultValue) {
        // Reads from the same cloud-config store that onCloudConfigUpdate writes to.
        return ServiceLocator2.getService(PreferenceProvider.class).get(StorageType.APP_Cloud_Config.toString()).getString(key, defaultValue);
    }

    @Override
    public boolean getCloudBoolean(String key, boolean defaultValue) {
        // This key is answered from memory rather than storage, so it reflects accessibility and
        // whitelist updates at once.
        if("isAccessibilityEnable".equals(key)) {
            return accessibilityEnabled;
        } else {
            return ServiceLocator2.getService(PreferenceProvider.class).get(StorageType.APP_Cloud_Config.toString()).getBoolean(key, defaultValue);
        }
    }

    @Override
    public void removeListener(ConfigChangeListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void addListener(ConfigChangeListener listener) {
        // Null and already-registered listeners are ignored, so each listener is called at most
        // once per change.
        if (listener == null) return;
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void onMainViewCreate(ActivityHost activityHost) {
        super.onMainViewCreate(activityHost);
        // Restores the in-memory flag from SharedPreferences, so the accessibility rules in
        // onCloudConfigUpdate start from the persisted value.
        this.accessibilityEnabled = ServiceLocator2.getService(PreferenceProvider.class).get(StorageType.SharedPreferences.toString()).getBoolean("ajx_accessibility", false);
    }

    public void notifyListeners() {
        for (ConfigChangeListener listener : listeners) {
            if (listener != null) {
                listener.onConfigChanged();
            }
        }
    }

    public void dispatchKeyChange(String key, String value) {
        // Exceptions from the callback are logged, so a failing callback never escapes
        // onCloudConfigUpdate.
        try {
            if (TextUtils.isEmpty(key)) return;
            ResultCallback5 callback = keyListeners.get(key);
            if (callback != null) {
                callback.onResult(key, value);
            }
        } catch (Exception e) {
            Logger2.logStackTrace(e);
        }
    }
}
