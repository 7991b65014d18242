/*
 * Decides whether performance tracking is on from the perfConfig field of the
 * "ajx_cloud_nativeDepend" entry, a string that itself holds JSON with an enable flag.
 */
package unnamed

import android.text.TextUtils
import org.json.JSONObject

internal object PerfConfig {
    /**
     * Evaluated once when the object is initialized, so isPerfEnabled never sees later config
     * changes.
     */
    private val perfEnabled: Boolean = isPerfConfigEnabled()

    fun isPerfEnabled(): Boolean {
        return perfEnabled
    }

    fun isPerfConfigEnabled(): Boolean {
        return runCatching {
            perfConfig
                ?.takeIf { !TextUtils.isEmpty(it) }
                ?.let { JSONObject(it).optBoolean("enable", false) }
                ?: false
        }.getOrElse { false }
    }

    val perfConfig: String?
        get() = try {
            JSONObject(
                ServiceLocator2.getService(CloudConfigService::class.java).getConfig(
                    "ajx_cloud_nativeDepend",
                    ""
                )
            ).optString("perfConfig")
        } catch (e: Exception) {
            Logger2.logStackTrace(e)
            // Any fetch or parse failure yields null, which isPerfConfigEnabled treats as
            // disabled.
            null
        }

}
