/*
 * Sends performance and monitoring data as JSON POST requests and builds the trace configuration
 * that routes uploads back to them. Each post method picks an endpoint path and passes the data to
 * postRequest. postRequest wraps the data with a URL and method, then hands the JSON string to the
 * TtsEngineListener service. createBridge wires debug logging, preferences, page data and upload
 * callbacks into one TraceConfig. The companion reads the trace section of the
 * "ajx_cloud_nativeDepend" cloud config to decide whether tracing is on.
 */
package unnamed

import android.text.TextUtils
import org.json.JSONException
import org.json.JSONObject

class AppPerfReporter(private val appContext: AppContext) {

  private val pagePerfPath = "/api/v1/common/log/page/perf"
  private val monitorPath = "/api/v1/common/log/monitor"
  private val resourcePerfPath = "/api/v1/common/log/resource/perf"

  fun postPagePerf(datas: Map<String, Any>, resultListener6: ResultListener6) {
    postRequest(pagePerfPath, datas, resultListener6)
  }

  fun postMonitor(datas: Map<String, Any>, resultListener6: ResultListener6) {
    postRequest(monitorPath, datas, resultListener6)
  }

  fun postResourcePerf(datas: Map<String, Any>, resultListener6: ResultListener6) {
    postRequest(resourcePerfPath, datas, resultListener6)
  }

  /**
   * The url is the configured baseUrl with the path appended directly, with no separator added,
   * and each path constant starts with a slash. The request object has the keys url, method and
   * body.
   */
  fun postRequest(path: String, datas: Map<String, Any>, resultListener6: ResultListener6) {
    val req = JSONObject()
    try {
      req.put("url", "${appContext.config.baseUrl}$path")
      req.put("method", "post")

      val data = JSONObject()
      try {
        // One try wraps the whole loop, so a JSONException on one entry stops the copy. The
        // entries not yet copied are dropped, and the partial body is still sent.
        for ((t, u) in datas) {
          data.put(t, u)
        }
      } catch (e: JSONException) {
        Logger2.logStackTrace(e)
      }
      req.put("body", data)



    } catch (e: JSONException) {

    }
    val remote = ServiceLocator2.getService(TtsEngineListener::class.java)

    // Only the result's code and message reach the listener, as code and msg.
    remote.h(req.toString()) {
      resultListener6.onResult(code = it.code, msg = it.message) }
  }

  /**
   * Builds a fresh TraceConfig on each call. Its upload callbacks call back into this instance's
   * post methods, so traced data goes to the same three endpoints.
   */
  fun createBridge(): TraceConfig {
    val traceConfig = TraceConfig()
    val logConfig = object : EnvironmentConfig {
      override val isDebug: Boolean
        get() = appContext.config.isDebugEnabled

      // A new DebugLogWriter is returned on every read.
      override val debugSettings: KeyValueSink
        get() {
          return DebugLogWriter()
        }

    }

    traceConfig.traceLogConfig = logConfig
    val storageProxy = ServiceLocator2.getService(PreferenceProvider::class.java)
    // The storage is looked up by the string form of the SharedPreferences enum constant.
    val storage = storageProxy.get(StorageType.SharedPreferences.toString())
    traceConfig.traceSpConfig = PreferencesProxy(storage)
    traceConfig.traceExtraConfig = ResourcePerfHandler()
    val dataConfig = object : BridgeInfoProvider {
      override fun pageUrl(): String {
        val navi = ServiceLocator2.getService(NaviInfoProvider::class.java)
        // Falls back to an empty string when no page host is present, and traceId does the same.
        var route = navi.pageHost?.pageUrl ?: ""
        return route
      }

      override fun traceId(): String {
        val navi = ServiceLocator2.getService(NaviInfoProvider::class.java)
        val pageHost = navi.pageHost
        return pageHost?.traceId ?: ""
      }

      override fun bizType(): String = "driver"
      override fun source(): String = "wyc"


    }
    traceConfig.traceDataConfig = dataConfig
    val uploadConfig = object : JsBridge2 {
      override fun sendPagePerf(datas: Map<String, Any>, callback: ResultListener6) {
        postPagePerf(datas, callback)
      }

      override fun sendMonitor(datas: Map<String, Any>, callback: ResultListener6) {
        postMonitor(datas, callback)
      }

      override fun sendResourcePerf(datas: Map<String, Any>, callback: ResultListener6) {
        postResourcePerf(datas, callback)
      }
    }
    traceConfig.traceUploadConfig = uploadConfig

    return traceConfig
  }

  class PreferencesProxy(private val store: PreferenceStore2) : KeyValueStore3{

    /**
     * The key "resource_api_opt_enable" never reaches the store. The code parses the cloud config,
     * reads its "log_reduce_opt" string, parses that as JSON and returns its "android" string,
     * which is empty if absent. If "log_reduce_opt" is empty or any parse fails, it returns null
     * and ignores defaultValue.
     */
    override fun getString(key: String, defaultValue: String?): String? {
      if ("resource_api_opt_enable" == key) {
        return runCatching {
          try {
            val cloudConfig = ServiceLocator2.getService(CloudConfigService::class.java)
            val config = cloudConfig.getString("ajx_cloud_nativeDepend", "");
            val json = JSONObject(config)
            val opt = json.optString("log_reduce_opt")
            if (!TextUtils.isEmpty(opt)) {
              val log = JSONObject(opt)
              val android = log.optString("android")
              return android;
            }
          } catch (e: Exception) {
            Logger2.logStackTrace(e)
          }
          null
        }.getOrNull()
      }
      // Every other key is read from, and in putString written to, the wrapped store.
      return this.store.getString(key, defaultValue);
    }

    override fun putString(key: String, value: String?) {
      this.store.putString(key, value);
    }

  }

  class ResourcePerfHandler (

  ) : ResourceHandler

  companion object {

    /**
     * Returns the "trace" field as a string, which is empty when the field is missing. Returns
     * null only when reading or parsing the cloud config throws.
     */
    fun getTraceConfig(): String? {
      return try {
        val config = ServiceLocator2.getService(CloudConfigService::class.java)
          .getString("ajx_cloud_nativeDepend", "")
        JSONObject(config).optString("trace")
      } catch (e: Exception) {
        Logger2.logStackTrace(e)
        null
      }
    }

    /**
     * Tracing defaults to enabled: an empty config, a parse failure or a missing "enable" all
     * return true. Only an "enable" value other than 1 turns it off, so {"enable":0} gives false.
     */
    @JvmStatic fun isTraceEnabled(): Boolean {
      try {
        val traceConfig = getTraceConfig()
        if (!TextUtils.isEmpty(traceConfig)) {
          val json = JSONObject(traceConfig)
          return json.optInt("enable", 1) == 1
        }
      } catch (e: java.lang.Exception) {
        Logger2.logStackTrace(e)
      }
      return true
    }

  }
}
