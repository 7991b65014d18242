/*
 * Callbacks for capture start, finish and failure by enter type, plus per-task event counts and
 * removals.
 */
package unnamed

interface CaptureEventListener : TipCallback {

    fun onCaptureStarted(enterType: Int)
    fun onCaptureFinished(enterType: Int)
    fun onCaptureFailed(enterType: Int)

    fun onEventCounted(taskType:Int, count:Int)
    fun onEventRemoved(taskType:Int)
}
