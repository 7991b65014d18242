/*
 * Session-level task of type 100 that records a start time and frame count and, in debug mode,
 * keeps result strings and sends them through the JS bridge on finish. The results list is only
 * created by start when debug is on. resetTiming zeroes both timestamps and reports progress 100
 * to the listener.
 */
package unnamed

import org.json.JSONObject

class DetectSession(
    val detectConfig: DetectConfig,
    val coreListener: CaptureEventListener
) : DetectTask<DetectionResult> {
    val enabled = true
    var startTime: Long = 0
    var lastTipTime: Long = 0
    var frameCount = 0
    override fun getTaskType(): Int {
        return 100
    }

    override fun getName(): String = detectConfig.taskInfos[getTaskType()]?.taskName ?: ""

    override fun getDescription(): String = detectConfig.taskInfos[getTaskType()]?.taskDescription ?: ""

    override fun start() {
        startTime = System.currentTimeMillis()
        frameCount = 0
        if (DebugFlags.isDebugEnabled) {
            results = ArrayList()
        }
    }

    override fun finish(success: Boolean) {
        if (DebugFlags.isDebugEnabled) {
            // The debug payload holds a task tag, the success flag, a string built from the
            // threshold and timeout config, and the results list as text.
            val params = JSONObject()
            params.put("task", "finishTask_silent")
            params.put("suc", success)
            val config = TaskExecutors.config
            params.put(
                "conf",
                config.threshold.toString() + "_timeOut:" + config.timeOut + "_minFrame:7"
            )
            params.put("result", results.toString())
            CaptureState.jsBridge.notifyJs(params.toString())
        }
    }

    fun resetTiming() {
        startTime = 0
        lastTipTime = 0
        // With no listener set, no progress is reported.
        listener?.onProgress(100)
    }

    var listener: TaskListener? = null
    var results: MutableList<String>? = null

    fun setTaskListener(listener: TaskListener?) {
        this.listener = listener
    }

}
