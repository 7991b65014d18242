/*
 * Connects a face liveness SDK to the app's cloud config, logging and upload services, and
 * provides a start call plus an on/off check. parseReportUrl parses one cloud-config string afresh
 * on every call. Its result feeds getConfigJson, isLivenessEnabled and the report config handed to
 * the SDK. startLiveness resolves a config, logs a start event, initialises the SDK and starts
 * detection. It turns the SDK result into a ResultRecord for the caller and logs success or
 * failure under the key yyface.
 */
package unnamed

import android.app.Application
import android.text.TextUtils
import com.valdevia.face.yy.inter.IReportAbility
import com.valdevia.liveness.detect.api.LivenessResult
import com.valdevia.liveness.detect.api.YYFaceSDK
import java.io.File
import org.json.JSONObject

class FaceLivenessManager(private val appContext: AppContext) {

    private val actionKey = "action"
    private val startAction = "start"
    private val resultSuccess = "result_success"
    private val resultFail = "result_fail"
    private val configKey = "config"
    private val codeKey = "code"
    private val valueKey = "value"
    private val imgKey = "img"
    /**
     * Fallback result code, used when the SDK returns no result or when starting throws.
     */
    private val errorCode = 1100
    private val enableKey = "enable"
    private val disableDiuListKey = "disableDiuList"
    private val configJsonKey = "config"
    /**
     * Returned when there is no report config or when it lacks an enable flag.
     */
    private val enabledByDefault = true

    // Reads livenessFaceConfig -> android -> report from the cloud config
    private fun parseReportUrl(): String? {
        try {
            val config = ServiceLocator2.getService(CloudConfigService::class.java)
                .getConfigString("ajx_cloud_nativeDepend", "")
            // Each missing or empty level yields null, and malformed JSON is logged and also
            // yields null; the final report value itself may be an empty string.
            if (!TextUtils.isEmpty(config)) {
                val json = JSONObject(config).optString("livenessFaceConfig")
                var report: String? = null
                if (!TextUtils.isEmpty(json)) {
                    report = JSONObject(json).optString("android")
                }
                if (!TextUtils.isEmpty(report)) {
                    return JSONObject(report!!).optString("report")
                }
            }
        } catch (e: Exception) {
            Logger2.logStackTrace(e)
        }
        return null
    }

    /**
     * Parses the report string as JSON and returns its config object serialised back to a string;
     * an empty report, no config object or a parse failure all give null.
     */
    fun getConfigJson(): String? {
        return runCatching {
            val config = parseReportUrl()
            if (!TextUtils.isEmpty(config)) {
                JSONObject(config).optJSONObject(configJsonKey)?.toString()
            } else null
        }.getOrNull()
    }

    /**
     * Runs on every startLiveness, so the SDK is initialised again each time with a new adapter.
     */
    private fun initSdk() {
        val iReportAbility = object : IReportAbility {
            // The getter re-parses the cloud config on each access instead of caching it.
            override val reportConfig: String?
                get() = parseReportUrl()

            override fun reportData(eventCode: String, jsonStr: String) {
                ServiceLocator2.getService(LogService::class.java).recordKeyValue(eventCode, jsonStr)
            }

            override fun uploadReportFile(
                file: File,
                callback: (Int, String, String) -> Unit
            ) {
                // Uploads go to the configured travel host under the fixed tag yyface, and the
                // SDK's callback is passed straight through.
                val fileUploader = FileUploader()
                val hostTravel = appContext.getConfig().hostTravel
                fileUploader.upload(hostTravel, file, "yyface", callback)
            }
        }
        YYFaceSDK.init(appContext.getApplication(), iReportAbility, appContext.getConfig().livenessConfig);
    }

    fun startLiveness(config: String?, callback: DataCallback2?) {
        try {
            var cnf = config
            // An empty caller config falls back to the cloud config object, which may itself be
            // null.
            if (TextUtils.isEmpty(cnf)) {
                cnf = getConfigJson()
            }
            val log = ServiceLocator2.getService(LogService::class.java)
            val json = JSONObject()
            json.put(actionKey, startAction)
            json.put(configKey, cnf)
            log.recordKeyValue("yyface", json.toString())
            // The start event is logged before initialisation, so it is recorded even when init or
            // detection throws.
            initSdk()
            YYFaceSDK.startDetect(appContext.getApplication(), cnf) { res ->
                val record = ResultRecord()
                // Maps the SDK result: a null result gives count 1100 and an empty name; a code of
                // 0 is logged as result_success, and any other code as result_fail.
                record.count = res?.code ?: errorCode
                record.name = res?.msg ?: ""
                record.tags = res?.imgPathList
                // The caller is notified before the result is logged.
                callback?.onData(record)
                val log = ServiceLocator2.getService(LogService::class.java)
                val json = JSONObject()
                json.put(actionKey, if (record.count == 0) resultSuccess else resultFail)
                json.put(codeKey, record.count)
                json.put(valueKey, record.count)
                // Logs only the number of image paths, not the paths themselves.
                json.put(imgKey, record.tags?.size ?: 0)
                log.recordKeyValue("yyface", json.toString())
            }
        } catch (e: Exception) {
            val record = ResultRecord()
            record.count = errorCode
            record.name = e.message
            callback?.onData(record)
            val log = ServiceLocator2.getService(LogService::class.java)
            val json = JSONObject()
            json.put(actionKey, resultFail)
            json.put(codeKey, errorCode.toString())
            json.put(valueKey, errorCode)
            log.recordKeyValue("yyface", json.toString())
        }
    }

    /**
     * Returns true when there is no report config. Returns false when enable is false, when the
     * device adiu appears in disableDiuList, or when anything throws.
     */
    fun isLivenessEnabled(): Boolean {
        return try {
            val config = parseReportUrl()
            if (!TextUtils.isEmpty(config)) {
                val json = JSONObject(config)
                val enable = json.optBoolean(enableKey, enabledByDefault)
                if (!enable) return false
                val disableList = json.optString(disableDiuListKey)
                if (!TextUtils.isEmpty(disableList)) {
                    val adiu = ServiceLocator2.getService(DeviceIdProvider::class.java).adiu
                    if (!TextUtils.isEmpty(adiu)) {
                        // Plain substring match on the raw string: with disableDiuList "a1,b2" and
                        // adiu "b2" the result is false.
                        return !disableList.contains(adiu)
                    }
                }
            }
            enabledByDefault
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }
}
