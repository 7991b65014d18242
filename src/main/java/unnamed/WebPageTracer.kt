/*
 * Records web container timings and visibility changes for one page and reports them. It also
 * offers a static helper for web view errors and a cloud-config trace switch. Each instance has
 * its own random page trace id, and callers stamp times through the mark methods. The first
 * onLoadUrl sends the creation timeline and the load URL, and reportParentVcDestroy sends the
 * show, hide and destroy times. Creation marks set after the first onLoadUrl are never reported.
 * appendTraceParams tags URLs with the app and page trace ids when tracing is enabled.
 */
package unnamed

import android.text.TextUtils
import com.valdevia.ajx3.Ajx3Page
import com.valdevia.lifecycle.component.ComponentAjxPage
import com.valdevia.lifecycle.component.ComponentWebPage
import com.valdevia.webivew.page.WebViewPage
import java.util.UUID
import org.json.JSONObject

class WebPageTracer {
    
    companion object {
        @JvmStatic
        fun reportWebViewError(status: Int, msg: String, url: String) {
            // Trace id and page name are filled in only when the current page is a WebViewPage or
            // Ajx3Page; otherwise the report goes out without them.
            val rx = ErrorReport("webViewError")
            val nl = PageManager.getCurrentPage()
            if (nl is WebViewPage) {
                val page: ComponentWebPage = nl
                rx.traceId = page.getTraceId()
                rx.pageName = page.getPageTag()
            } else if (nl is Ajx3Page) {
                val page: ComponentAjxPage = nl
                rx.traceId = page.getTraceId()
                rx.pageName = page.getPageTag()
            }
            rx.info.put("status", status)
            rx.info.put("msg", msg)
            rx.info.put("url", url)
            ServiceLocator2.getService(EventReporter2::class.java).reportError(rx)
        }

        /**
         * Defaults to enabled: a missing trace key, a missing enable value or any parse error all
         * return true, including an empty config string, which JSONObject rejects. Only an enable
         * value other than 1 disables tracing.
         */
        fun isTraceEnabled(): Boolean {
            return try {
                val config =
                    ServiceLocator2.getService(CloudConfigService::class.java).getConfigString(
                        "ajx_cloud_nativeDepend", ""
                    )
                val nativeDepend = JSONObject(config)
                val json = nativeDepend.optString("trace")
                if (!TextUtils.isEmpty(json)) {
                    val traceObj = JSONObject(json)
                    traceObj.optInt("enable", 1) == 1
                } else {
                    true
                }
            } catch (e: Exception) {
                Logger2.logStackTrace(e)
                true
            }
        }
    }

    /**
     * Random per instance with a web_ prefix, so each tracer gets a distinct page id.
     */
    private val pageTraceId: String = "web_${UUID.randomUUID()}"
    private var firstLoad = true

    // Lifecycle times
    private var parentVcCreateTime: Long = 0
    /**
     * Zero means the matching mark method was not called before the timeline was reported.
     */
    private var vcCreateStartTime: Long = 0
    private var vcCreateEndTime: Long = 0
    private var vcCfgInitStartTime: Long = 0
    private var vcCfgInitEndTime: Long = 0
    private var loadUrlTime: Long = 0
    private var parentVcDestroyTime: Long = 0
    private var currentUrl: String? = null

    // Visibility change times
    private val vcShowTimes = mutableListOf<Long>()
    /**
     * These lists are never cleared, so each reportParentVcDestroy resends every show and hide
     * recorded so far.
     */
    private val vcHideTimes = mutableListOf<Long>()

    /**
     * The app trace id is fetched once per instance on first use and then cached.
     */
    private val appTraceIdLazy = lazy { ServiceLocator2.getService(EventReporter2::class.java).getAppTraceId() }

    fun getAppTraceId(): String = appTraceIdLazy.value

    fun getPageTraceId(): String = pageTraceId

    // Only the first loaded URL is recorded and reported
    fun onLoadUrl(url: String) {
        if (!firstLoad) return
        // Clearing the flag first stops later calls, whatever their URL, from reporting again.
        firstLoad = false
        loadUrlTime = System.currentTimeMillis()
        this.currentUrl = url
        reportCreateLifecycle()
        ServiceLocator2.getService(EventReporter2::class.java).reportLoadUrl(currentUrl ?: return)
    }

    // --- Lifecycle marking methods ---

    fun markParentVcCreate() { parentVcCreateTime = System.currentTimeMillis() }
    fun markVcCreateStart() { vcCreateStartTime = System.currentTimeMillis() }
    fun markVcCreateEnd() { vcCreateEndTime = System.currentTimeMillis() }
    fun markVcCfgInitStart() { vcCfgInitStartTime = System.currentTimeMillis() }
    fun markVcCfgInitEnd() { vcCfgInitEndTime = System.currentTimeMillis() }
    /**
     * Stamps the destroy time and sends the visibility timeline at once; a second call sends
     * another event with a newer destroy time.
     */
    fun reportParentVcDestroy() {
        parentVcDestroyTime = System.currentTimeMillis()
        reportVisibilityEvents()
    }

    fun markVcShow() { vcShowTimes.add(System.currentTimeMillis()) }
    fun markVcHide() { vcHideTimes.add(System.currentTimeMillis()) }

    fun getCurrentUrl(): String = currentUrl ?: ""

    fun appendTraceParams(url: String): String {
        // With tracing disabled the URL is returned unchanged.
        if (!isTraceEnabled()) return url
        var newUrl = url
        newUrl = UrlUtil.addParam(newUrl, "appTraceId", getAppTraceId())
        newUrl = UrlUtil.addParam(newUrl, "pageTraceId", pageTraceId)
        return newUrl
    }

    // --- Lifecycle reporting ---

    private fun buildLifecycleEvent(eventType: String, ts: Long): MutableMap<String, Any> {
        // Each entry has exactly three keys; for example buildLifecycleEvent("loadUrlTime", 1000)
        // gives lifecycleType webContainerLifecycle, eventType loadUrlTime and ts 1000.
        val map: MutableMap<String, Any> = HashMap(3)
        map["lifecycleType"] = "webContainerLifecycle"
        map["eventType"] = eventType
        map["ts"] = ts
        return map
    }

    /**
     * Sends the six creation timestamps in a fixed order as one event keyed by the page trace id.
     */
    private fun reportCreateLifecycle() {
        val event = LifecycleEvent()
        event.pageId = getPageTraceId()
        event.url = currentUrl ?: ""
        event.addEvent(buildLifecycleEvent("parentVcCreateTime", parentVcCreateTime))
        event.addEvent(buildLifecycleEvent("vcCreateStartTime", vcCreateStartTime))
        event.addEvent(buildLifecycleEvent("vcCreateEndTime", vcCreateEndTime))
        event.addEvent(buildLifecycleEvent("vcCfgInitStartTime", vcCfgInitStartTime))
        event.addEvent(buildLifecycleEvent("vcCfgInitEndTime", vcCfgInitEndTime))
        event.addEvent(buildLifecycleEvent("loadUrlTime", loadUrlTime))
        ServiceLocator2.getService(EventReporter2::class.java).reportLifecycle(event)
    }

    private fun reportVisibilityEvents() {
        val event = LifecycleEvent()
        event.pageId = getPageTraceId()
        event.url = currentUrl ?: ""
        // All show times are added before all hide times, so a receiver can pair them only by
        // position in each list, not by interleaved order.
        for (time in vcShowTimes) {
            event.addEvent(buildLifecycleEvent("vcShowTime", time))
        }
        for (time in vcHideTimes) {
            event.addEvent(buildLifecycleEvent("vcHideTime", time))
        }
        event.addEvent(buildLifecycleEvent("parentVcDestroyTime", parentVcDestroyTime))
        ServiceLocator2.getService(EventReporter2::class.java).reportLifecycle(event)
    }
}
