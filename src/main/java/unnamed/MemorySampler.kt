/*
 * Samples process, JVM and system memory into records and reports them in batches. execute must be
 * called repeatedly, and it samples only after intervalTime has passed since the last sample.
 * After each sample it checks the buffer. When the buffer is full, the buffer is swapped for a new
 * RecordCollector and the old one goes to WebViewHelper.reportRecord.
 */
package unnamed

import com.valdevia.trace.platform.perf.MemConfig

class MemorySampler(private val memConfig: MemConfig) : MemoryTask {
    private var buffer = RecordCollector()
    private var lastSampleTime = 0L

    fun flushIfFull() {
        // hand the buffer over once it holds 10 records
        if (buffer.getRecords().size != 10) return
        // The buffer is swapped before reporting, so later samples go to the new collector and
        // never into the batch already handed over.
        val old = buffer
        buffer = RecordCollector()
        WebViewHelper.reportRecord(old)
    }

    override fun execute() {
        val now = System.currentTimeMillis()
        // lastSampleTime starts at 0, so the first execute always samples.
        if (now - lastSampleTime > memConfig.intervalTime) {
            collectMemoryStats()
            flushIfFull()
        }
    }

    fun collectMemoryStats() {
        // The timestamp is set before collection, so a failed collection still waits a full
        // interval before retrying.
        lastSampleTime = System.currentTimeMillis()
        val useCompact = memConfig.apiLevel == 0 || memConfig.apiLevel == 2
        // If collectPss throws or returns null, no record is added.
        val stats = runCatching {
            MemoryInfoHelper.collectPss(WebViewHelper.getApplication(), useCompact)
        }.getOrNull() ?: return

        val jvmStats = MemoryInfoHelper.getJvmMemory()
        val sysInfo = MemoryInfoHelper.getMemoryInfo(WebViewHelper.getApplication())
        val currentUrl = WebViewHelper.getTrackConfig().getRuntime()
        val record = buildMap<String, Any?> {
            put("pageTraceId", WebViewHelper.getTrackConfig().getTraceId())
            put("url", currentUrl)
            put("resourceType", "memory")
            put("ts", System.currentTimeMillis())
            // Both system values are divided by 1024, and missing system info yields 0.
            put("sysTotalMem", (sysInfo?.totalMem ?: 0L) / 1024L)
            put("sysAvailMem", (sysInfo?.availMem ?: 0L) / 1024L)
            put("totalPss", stats.totalPss)
            put("dalvikPss", stats.dalvikPss)
            put("nativePss", stats.nativePss)
            put("otherPss", stats.otherPss)
            put("jvmMaxMemory", jvmStats.maxMemory)
            put("jvmTotalMemory", jvmStats.totalMemory)
            put("jvmFreeMemory", jvmStats.freeMemory)
            put("isfore", ServiceLocator2.getService(ModuleProvider::class.java).getMapStateProvider().getConfig().getString("isAppInForeground", "0")
                    .toInt())

            put("graphics", stats.graphics)
            put("code", stats.code)
            put("stack", stats.stack)
            put("isfore", ServiceLocator2.getService(ModuleProvider::class.java).getMapStateProvider().getConfig().getString("isAppInForeground", "0")
                    .toInt())
            // pageTimes is the hit count for the same URL stored in the record.
            put("pageTimes", WebViewHelper.getUrlHitCount(currentUrl))
        }

        buffer.addRecord(record)
    }
}
