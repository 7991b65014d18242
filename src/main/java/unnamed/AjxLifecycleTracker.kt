/*
 * Records wall-clock millisecond timestamps for one page's container lifecycle and turns them into
 * two lifecycle reports sent through the EventReporter service. Each mark method stores
 * System.currentTimeMillis() in a field, or appends it to a show or hide list. reportFirstRender
 * then sends the creation report once, and markParentVcDestroyed sends the teardown report, so a
 * mark meant for a report must come before that report's trigger. Both reports carry pageId and
 * the URL and hold one map per event, built by buildEventMap. The companion methods send JS and
 * resource error reports tagged with the current AJX page.
 */
package unnamed

import com.autonavi.minimap.ajx3.context.IAjxContext
import com.valdevia.ajx3.Ajx3Page
import org.json.JSONObject
import java.util.UUID
import kotlin.jvm.JvmStatic

/**
 * Tracks the AJX container lifecycle of one page and reports it as "ajxContainerLifecycle" events.
 */
class AjxLifecycleTracker {

    /**
     * A random UUID per instance gives two trackers for the same URL distinct ids: "ajx_" followed
     * by a 36-character UUID.
     */
    val pageId: String = "ajx_${UUID.randomUUID()}"
    private var url: String? = null

    /**
     * Every single timestamp starts at 0, meaning not marked. Only the splash fields are dropped
     * from reports when 0; the others are sent with ts 0.
     */
    private var parentVcCreateTime: Long = 0L
    private var vcCreateStartTime: Long = 0L
    private var vcCreateEndTime: Long = 0L
    private var splashViewAddTime: Long = 0L
    private var runJsTime: Long = 0L
    private var fullEventTime: Long = 0L
    private var firstRenderTime: Long = 0L
    private var splashViewRemoveTime: Long = 0L
    private var parentVcDestroyTime: Long = 0L

    /**
     * Each call adds one entry, kept in call order. The lists are never cleared, so every
     * show/hide cycle ends up in the destroy report.
     */
    private val vcShowTimes = mutableListOf<Long>()
    private val vcHideTimes = mutableListOf<Long>()

    /**
     * Guards reportFirstRender so the creation report goes out at most once per tracker.
     */
    private var pendingFirstRender: Boolean = true

    fun markParentVcCreated() {
        val timestamp = System.currentTimeMillis()
        parentVcCreateTime = timestamp
    }

    fun markVcCreateStart() {
        val timestamp = System.currentTimeMillis()
        vcCreateStartTime = timestamp
    }

    fun markVcCreateEnd() {
        val timestamp = System.currentTimeMillis()
        vcCreateEndTime = timestamp
    }

    fun markSplashViewAdded() {
        val timestamp = System.currentTimeMillis()
        splashViewAddTime = timestamp
    }

    fun markRunJs() {
        val timestamp = System.currentTimeMillis()
        runJsTime = timestamp
    }

    fun markFullEvent() {
        val timestamp = System.currentTimeMillis()
        fullEventTime = timestamp
    }

    fun markSplashViewRemoved() {
        val timestamp = System.currentTimeMillis()
        splashViewRemoveTime = timestamp
    }

    fun markParentVcDestroyed() {
        val timestamp = System.currentTimeMillis()
        parentVcDestroyTime = timestamp

        // Sent on every call, with no guard like the one on the first-render report. Show and hide
        // marks made after this are not reported.
        sendVcDestroyReport()
    }

    fun markVcShow() {
        val timestamp = System.currentTimeMillis()
        vcShowTimes.add(timestamp)
    }

    fun markVcHide() {
        val timestamp = System.currentTimeMillis()
        vcHideTimes.add(timestamp)
    }

    /** Reads the clock without storing the result. */
    fun markUnstoredTime() {
        System.currentTimeMillis()
    }

    /** Reads the clock without storing the result. */
    fun markUnreportedTime() {
        System.currentTimeMillis()
    }

    /** Reads the clock without storing the result. */
    fun markUntrackedTime() {
        System.currentTimeMillis()
    }

    fun reportFirstRender() {
        if (!pendingFirstRender) return
        pendingFirstRender = false
        val timestamp = System.currentTimeMillis()
        firstRenderTime = timestamp

        // Marks that reach their fields after this point, such as a late runJs mark, are not in
        // the creation report that was sent.
        sendVcCreateReport()
    }

    fun setUrl(url: String) {
        val timestamp = System.currentTimeMillis()
        this.url = url
        ServiceLocator.getService(EventReporter::class.java).recordUrl(this.url ?: return)
    }

    fun getUrl(): String {
        // Returns an empty string when setUrl has not run, so reports still get a non-null url.
        return this.url ?: ""
    }

    /**
     * Call it only once.
     */
    private fun sendVcCreateReport() {
        val lifecycleEvent = LifecycleEvent()
        lifecycleEvent.pageId = pageId
        lifecycleEvent.url = getUrl()
        val splashViewAddTime = splashViewAddTime

        lifecycleEvent.addEvent(buildEventMap("parentVcCreateTime", parentVcCreateTime))
        lifecycleEvent.addEvent(buildEventMap("vcCreateStartTime", vcCreateStartTime))
        lifecycleEvent.addEvent(buildEventMap("vcCreateEndTime", vcCreateEndTime))

        // The splash timestamp is added only when it was marked. Events keep the order in which
        // they are added: 6 entries without a splash view, 7 with one.
        if (splashViewAddTime > 0) {
            lifecycleEvent.addEvent(buildEventMap("splashViewAddTime", splashViewAddTime))
        }

        lifecycleEvent.addEvent(buildEventMap("runJsTime", runJsTime))
        lifecycleEvent.addEvent(buildEventMap("fullEventTime", fullEventTime))
        lifecycleEvent.addEvent(buildEventMap("firstRenderTime", firstRenderTime))

        ServiceLocator.getService(EventReporter::class.java).reportLifecycle(lifecycleEvent)

    }

    private fun sendVcDestroyReport() {
        val lifecycleEvent = LifecycleEvent()
        lifecycleEvent.pageId = pageId
        lifecycleEvent.url = getUrl()
        val splashViewRemoveTime = splashViewRemoveTime

        if (splashViewRemoveTime > 0) {
            lifecycleEvent.addEvent(buildEventMap("splashViewRemoveTime", splashViewRemoveTime))
        }

        // All show entries come before all hide entries, so only the ts values tell how shows and
        // hides interleaved.
        for (vcShowTime in vcShowTimes) {
            lifecycleEvent.addEvent(buildEventMap("vcShowTime", vcShowTime))
        }

        for (vcHideTime in vcHideTimes) {
            lifecycleEvent.addEvent(buildEventMap("vcHideTime", vcHideTime))
        }

        lifecycleEvent.addEvent(buildEventMap("parentVcDestroyTime", parentVcDestroyTime))

        ServiceLocator.getService(EventReporter::class.java).reportLifecycle(lifecycleEvent)
    }

    /**
     * Every event map has the same lifecycleType, so a receiver tells events apart by eventType
     * and orders them by ts.
     */
    private fun buildEventMap(eventType: String, ts: Long): MutableMap<String, Any> {
        val map = hashMapOf<String, Any>(
            "lifecycleType" to "ajxContainerLifecycle",
            "eventType" to eventType,
            "ts" to ts
        )
        return map
    }

    companion object {
        @JvmStatic
        fun reportJsError(engineType: Int, ajxContext: IAjxContext?, url: String?, error:String?){
            // Only engineType 1 produces a report; any other value returns without sending.
            if(engineType == 1){
                val err = ErrorReport("jsError")
                // Page name and trace id come from the context's JS page when it is an Ajx3Page,
                // otherwise from PageManager's current page. They stay null if neither is an
                // Ajx3Page.
                val jsPage1 = ajxContext?.jsPage
                if(jsPage1 is Ajx3Page){
                    err.pageName = jsPage1.pageTag
                    err.traceId = jsPage1.traceId
                }else {
                    val jsPage2 = PageManager.getCurrentPage()
                    if (jsPage2 is Ajx3Page) {
                        err.pageName = jsPage2.pageTag
                        err.traceId = jsPage2.traceId
                    }
                }
                err.info["url"]= url?:""
                if( null != error){
                    try{
                        // error is read as JSON with message and stack fields. If parsing throws,
                        // the exception is logged and the report is still sent with only url.
                        val jsonObject = JSONObject(error)
                        val msg = jsonObject.optString("message")
                        val stack = jsonObject.optString("stack")
                        err.info["msg"]= msg?: error
                        err.info["stack"]= stack
                    }catch (e:Exception){
                        Logger.logException(e)
                    }
                }
                ServiceLocator.getService(EventReporter::class.java).reportError(err)
            }
        }

        @JvmStatic
        fun reportResourceError(url: String?, error:String?){
            val err = ErrorReport("resourceError")
            // No context is taken here, unlike reportJsError, so the page is always the current
            // one.
            val jsPage2 = PageManager.getCurrentPage()
            if (jsPage2 is Ajx3Page) {
                err.pageName = jsPage2.pageTag
                err.traceId = jsPage2.traceId
            }
            err.info["url"]= url?:""
            // Null inputs become empty strings, so the url and msg keys are always present.
            err.info["msg"]= error?: ""
            ServiceLocator.getService(EventReporter::class.java).reportError(err)
        }
    }
}
