/*
 * Reads switches and update settings from two cloud config entries, "ajx_cloud_nativeDepend" and
 * "ajx_cloud_nativeCloud", which every call fetches fresh through ServiceLocator2, with nothing
 * cached. Each method parses its entry as JSON, reads one field or nested object, and turns it
 * into a Boolean, an Int or an UpdateConfig. When a key is missing or parsing fails, the method
 * falls back to a default: off for the switches and 1 for getLaunchValid. Caught failures are
 * logged through Logger2.
 */
package unnamed

import android.text.TextUtils
import org.json.JSONException
import org.json.JSONObject

internal object AjxCloudConfig {
    @JvmStatic
    fun isBundleRollbackEnabled(): Boolean {
        try {
            val json = JSONObject(
                ServiceLocator2.getService(CloudConfigService::class.java).getConfig(
                    "ajx_cloud_nativeDepend", ""
                )
            ).optString("ajxUpdateConfig")
            // ajxUpdateConfig holds JSON as a string, so it is parsed a second time. An absent key
            // gives an empty string, and the result stays false.
            if (!TextUtils.isEmpty(json)) {
                val ajxConfig = JSONObject(json)
                return TextUtils.equals(ajxConfig.optString("ajxBundleRollbackEnable"), "1")
            }
        } catch (e: Exception) {
            Logger2.logStackTrace(e)
        }
        return false
    }

    fun isNeedCheckPatchInfo(): Boolean {
        // A missing key and a caught failure both give 0, so only an explicit 1 turns the check
        // on.
        return (try {
            val s = ServiceLocator2.getService(CloudConfigService::class.java).getConfig("ajx_cloud_nativeDepend", "")
            // An empty entry returns false here rather than letting JSONObject throw and log.
            if (TextUtils.isEmpty(s)) return false
            JSONObject(s).optInt("needCheckPatchInfo", 0)
        } catch (e: Exception) {
            Logger2.logStackTrace(e); 0
        }) == 1
    }

    @JvmStatic
    fun isPublishStatEnabled(): Boolean {
        return (try {
            val json = JSONObject(
                ServiceLocator2.getService(CloudConfigService::class.java).getConfig("ajx_cloud_nativeCloud", "")
            ).optJSONObject("COMMON")
            json?.optInt("ajx_publish_stat_sw", 0) ?: 0
        } catch (e: JSONException) {
            Logger2.logStackTrace(e); 0
        }) == 1
    }

    @JvmStatic
    fun getUpdateConfig(): UpdateConfig {
        val updateConfig = UpdateConfig()
        runCatching {
            val s = ServiceLocator2.getService(CloudConfigService::class.java).getConfig("ajx_cloud_nativeDepend", "")
            // runCatching is inline, so this return leaves getUpdateConfig at once with the
            // untouched default UpdateConfig.
            if (TextUtils.isEmpty(s)) return updateConfig
            val json = JSONObject(s).optString("ajxUpdateConfig")
            if (!TextUtils.isEmpty(json)) {
                val o = JSONObject(json)
                val updateInterval = o.optInt("ajxUpdateInterval", 60)
                // The value is in minutes and becomes milliseconds: 5 gives 300000. A missing key
                // means 60, which gives 3600000, and zero or a negative value also falls back to
                // 3600000.
                updateConfig.updateInterval =
                    if (updateInterval > 0) updateInterval * 60 * 1000L else 3600000L
                // completeCheck is true only when the field is the integer 1.
                updateConfig.completeCheck = o.optInt("completeCheck") == 1
                o.optInt("retryTimes")
            }
        }.getOrElse { Logger2.logStackTrace(it) }
        return updateConfig
    }

    /**
     * Returns 1 when the entry cannot be parsed or when PATCHSW or isLaunchValid is missing. Any
     * other stored integer passes through unchanged.
     */
    fun getLaunchValid(): Int {
        return try {
            JSONObject(
                ServiceLocator2.getService(CloudConfigService::class.java).getConfig("ajx_cloud_nativeCloud", "")
            ).optJSONObject("PATCHSW")?.optInt("isLaunchValid", 1) ?: 1
        } catch (e: JSONException) {
            Logger2.logStackTrace(e); 1
        }
    }

    fun isCurrentTimeCheckEnabled(): Boolean {
        return try {
            val json = JSONObject(
                ServiceLocator2.getService(CloudConfigService::class.java).getConfig("ajx_cloud_nativeCloud", "")
            ).optJSONObject("COMMON")
            // A missing COMMON object counts as disabled.
            json != null && json.optInt("currentTimeCheck", 0) == 1
        } catch (e: JSONException) {
            Logger2.logStackTrace(e); false
        }
    }

    @JvmStatic
    fun isInterceptSameAjxResponse(): Boolean {
        return (try {
            JSONObject(
                ServiceLocator2.getService(CloudConfigService::class.java).getConfig("ajx_cloud_nativeDepend", "")
            ).optInt("interceptSameAjxResponse", 0)
        } catch (e: Exception) {
            Logger2.logStackTrace(e); 0
        }) == 1
    }

    fun isLaunchCpidRestoreEnabled(): Boolean {
        return try {
            val s = ServiceLocator2.getService(CloudConfigService::class.java).getConfig("ajx_cloud_nativeDepend", "")
            if (TextUtils.isEmpty(s)) return false
            JSONObject(s).optInt("LaunchCPIDRestoreSw", 0) == 1
        } catch (e: Exception) {
            Logger2.logStackTrace(e); false
        }
    }
}
