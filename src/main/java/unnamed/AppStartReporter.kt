/*
 * Records when an Ajx service is started and then starts it. The timestamp is stored in the module
 * config under "appStartServiceTime" and also reported as a TraceEvent.
 */
package unnamed

import com.autonavi.minimap.ajx3.Ajx

object AppStartReporter {
    fun startService2(name: String, url: String) {
        reportStartTime(System.currentTimeMillis())
        // 启动服务
        Ajx.getInstance().startService(name, url)
    }

    fun buildEventMap(type: String, time: Long): Map<String, Any?> {
        val map = HashMap<String, Any?>(3)
        map["lifecycleType"] = "appLifecycle"
        map["eventType"] = type
        map["ts"] = time
        return map
    }

    /**
     * The key "appStartServiceTime" serves both as the config key and as the event's eventType.
     */
    fun reportStartTime(time: Long) {
        val moduleProvider = ServiceLocator2.getService(ModuleProvider::class.java)
        val moduleName = moduleProvider.mapStateProvider.getConfig()
        val type = "appStartServiceTime"
        moduleName.putValue(type, time)
        val event = TraceEvent()
        val json = buildEventMap(type, time)
        event.setParams(json)
        val eventReporter = ServiceLocator2.getService(EventReporter::class.java)
        eventReporter.report(event)
    }
}
