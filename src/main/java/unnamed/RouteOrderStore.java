/*
 * Keeps order route records in a preference store so their uploads can be retried, and reads TTS
 * settings from cloud config. saveOrder writes a normalized record under the key
 * orderId##orderState. retryPendingOrders walks every record, drops those more than seven days old
 * and sends the rest through LogService. A 200 result then removes the record via saveOrderState.
 * One shared instance comes from the nested holder, and its preference stores are created lazily
 * under the instance lock.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RouteOrderStore {

    public PreferenceStore2 propertyStore;
    public PreferenceStore2 mapDataStore;
    public PreferenceStore2 routePathStore;

    /**
     * INSTANCE is created when the holder is first used, so getInstance returns the same object
     * every time.
     */
    public static final class SingletonHolder {

        public static RouteOrderStore getInstance() {
            return INSTANCE;
        }

        public static final RouteOrderStore INSTANCE = new RouteOrderStore();

    }

    public static RouteOrderStore getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Defaults (switch 0, empty content) remain when the cloud config has no SAFETYTTS object or
     * cannot be parsed.
     */
    public static class SafetyTtsConfig {
        public int ttsSwitch = 0;
        public String ttsContent = "";
    }

    /**
     * Synchronized so concurrent first calls create the store only once; the other two getters
     * follow the same rule for their own storage types.
     */
    public synchronized PreferenceStore2 getPropertyStore() {
        if (propertyStore == null) {
            PreferenceProvider preferenceProvider = ServiceLocator2.getService(PreferenceProvider.class);
            propertyStore = preferenceProvider.get(StorageType.save_property_data.toString());
        }
        return propertyStore;
    }

    public synchronized PreferenceStore2 getMapDataStore() {
        if (mapDataStore == null) {
            PreferenceProvider preferenceProvider = ServiceLocator2.getService(PreferenceProvider.class);
            mapDataStore = preferenceProvider.get(StorageType.save_map_data.toString());
        }
        return mapDataStore;
    }

    public synchronized PreferenceStore2 getRoutePathStore() {
        if (routePathStore == null) {
            PreferenceProvider preferenceProvider = ServiceLocator2.getService(PreferenceProvider.class);
            routePathStore = preferenceProvider.get(StorageType.naviRoutePaths.toString());
        }
        return routePathStore;
    }

    public void putRouteData(String key, String value) {
        getRoutePathStore().putString(key, value);

    }

    public Map<String, ?> getAllRouteData() {
        PreferenceStore2 store = getRoutePathStore();
        return store.getAll();
    }

    public void retryPendingOrders() {
        Map<String, ?> stringMap = getAllRouteData();
        if (stringMap != null && !stringMap.isEmpty()) {
            for (String key : stringMap.keySet()) {
                // The cast holds for records written through putRouteData, which stores only
                // strings.
                String jsonString = (String) stringMap.get(key);
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    // Records without navigationTime are skipped and stay stored. saveOrder always
                    // writes it, defaulting to 0, so a record saved without one is past the cutoff
                    // and is removed on the first retry.
                    if (jsonObject.has("navigationTime")) {
                        long navi_time = jsonObject.optLong("navigationTime", 0L);
                        long current_time = System.currentTimeMillis();
                        // 当前时间 - 路线生成的时间 超过10080分钟也就是7天，删除路线不进行重试
                        if ((current_time - navi_time) > 604800000L) {
                            // saveOrderState removes the stored entry under this record's
                            // orderId##orderState key.
                            saveOrderState(jsonObject.toString());
                        } else {
                            // The upload is asynchronous, and the record stays stored until the
                            // callback gets a 200 result, so failed uploads are sent again on a
                            // later call.
                            ServiceLocator2.getService(LogService.class).sendRequest("open_sdk_route", "navipath", jsonObject, (resultCode, apiName, data) -> {
                                onRouteUploadResult(jsonObject, resultCode, apiName, data);
                            });
                        }
                    }
                } catch (JSONException e) {
                    Logger2.logStackTrace(e);
                }
            }
        }
    }


    public void removeRouteData(String key) {
        getRoutePathStore().remove(key);
    }

    /**
     * Builds the key from orderId and orderState read as strings, then removes that entry. An
     * integer orderState of 3 reads as "3", so order "A1" yields "A1##3", the same key saveOrder
     * wrote. Nothing is removed if either field is missing or empty.
     */
    public void saveOrderState(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            String orderId = "";
            if (jsonObject.has("orderId")) {
                orderId = jsonObject.optString("orderId", "");
            }
            String orderState = "";
            if (jsonObject.has("orderState")) {
                orderState = jsonObject.optString("orderState", "");
            }
            if (!TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(orderState)) {
                String key = orderId + "##" + orderState;
                removeRouteData(key);
            }
        } catch (JSONException e) {
            Logger2.logStackTrace(e);
        }
    }

    public void saveOrder(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return;
        }

        try {
            // The new record holds only the copied fields, with absent ones defaulted, retry fixed
            // at 1, and order_source renamed to orderSource.
            JSONObject jsonRecord = new JSONObject();

            JSONObject jsonObject = new JSONObject(jsonString);

            String orderId = "";
            if (jsonObject.has("orderId")) {
                orderId = jsonObject.optString("orderId", "");
            }
            int orderState = 0;
            if (jsonObject.has("orderState")) {
                orderState = jsonObject.optInt("orderState", 0);
            }
            String routePath = "";
            if (jsonObject.has("routePath")) {
                routePath = jsonObject.optString("routePath", "");
            }
            long navigationTime = 0;
            if (jsonObject.has("navigationTime")) {
                navigationTime = jsonObject.optLong("navigationTime", 0);
            }
            String navigationId = "";
            if (jsonObject.has("navigationId")) {
                navigationId = jsonObject.optString("navigationId", "");
            }
            String orderSource = "";
            if (jsonObject.has("order_source")) {
                orderSource = jsonObject.optString("order_source", "");
            }
            String calcRouteType = "";
            if (jsonObject.has("calcRouteType")) {
                calcRouteType = jsonObject.optString("calcRouteType", "");
            }

            jsonRecord.put("orderId", orderId);
            jsonRecord.put("orderState", orderState);
            jsonRecord.put("routePath", routePath);
            jsonRecord.put("navigationTime", navigationTime);
            jsonRecord.put("navigationId", navigationId);
            jsonRecord.put("retry", 1);
            jsonRecord.put("orderSource", orderSource);
            jsonRecord.put("calcRouteType", calcRouteType);
            // A later save for the same order and state overwrites the earlier record.
            String key = orderId + "##" + orderState;
            putRouteData(key, jsonRecord.toString());
        } catch (JSONException e) {
            Logger2.logStackTrace(e);
        }

    }

    /**
     * The config is read and parsed again on every call, so getSafetyTtsContent and
     * getSafetyTtsSwitch each see the current cloud value.
     */
    public static SafetyTtsConfig getSafetyTtsConfig() {
        SafetyTtsConfig safetyTtsConfig = new SafetyTtsConfig();
        try {
            CloudConfigService service = ServiceLocator2.getService(CloudConfigService.class);
            // If the config is absent or not a JSON object, parsing throws and the defaults are
            // returned.
            String nativeCloud = service.getString("ajx_cloud_nativeCloud", "");
            JSONObject jsonObject = new JSONObject(nativeCloud);
            JSONObject safetyTtsObj = jsonObject.optJSONObject("SAFETYTTS");
            if (safetyTtsObj != null) {
                safetyTtsConfig.ttsSwitch = safetyTtsObj.optInt("ttsSwitch", 0);
                safetyTtsConfig.ttsContent = safetyTtsObj.optString("ttsContent", "");
            }
        } catch (Exception e) {
            Logger2.logStackTrace(e);
        }
        return safetyTtsConfig;
    }

    public String getSafetyTtsContent() {
        return getSafetyTtsConfig().ttsContent;
    }

    /**
     * Reads ttsContent from the STATIONTTS object the same way, returning an empty string on any
     * failure.
     */
    public String getStationTtsContent() {
        String ttsContent = "";
        try {
            CloudConfigService service = ServiceLocator2.getService(CloudConfigService.class);
            String nativeCloud = service.getString("ajx_cloud_nativeCloud", "");
            JSONObject jsonObject = new JSONObject(nativeCloud);
            JSONObject stationTtsObj = jsonObject.optJSONObject("STATIONTTS");
            if (stationTtsObj != null) {
                ttsContent = stationTtsObj.optString("ttsContent", "");
            }
        } catch (Exception e) {
            Logger2.logStackTrace(e);
        }
        return ttsContent;
    }

    public int getSafetyTtsSwitch() {
        return getSafetyTtsConfig().ttsSwitch;
    }

    private void onRouteUploadResult(JSONObject route, int resultCode, String apiName, String data) {
        // Only result code 200 removes the record; any other code leaves it for the next
        // retryPendingOrders pass.
        if (resultCode == 200) {
            saveOrderState(route.toString());
        }
    }
}
