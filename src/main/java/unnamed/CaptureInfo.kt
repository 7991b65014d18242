/*
 * Carries one kept liveness frame from capture to saving in read-only fields; toString leaves out
 * the bitmap and timestamp.
 */
package unnamed

import android.graphics.Bitmap

/**
 * One frame the liveness check kept: its task type, the event it was kept for, the picture, when,
 * the file name it is saved under (null for an unknown event) and its frame number.
 */
class CaptureInfo(
    val taskType: Int,
    val event: Int,
    val bitmap: Bitmap,
    val timestamp: Long,
    val fileName: String?,
    val frame: Int
) {
    override fun toString(): String = "CaptureInfo(t=$taskType, e=$event, f=$frame, $fileName)"
}
