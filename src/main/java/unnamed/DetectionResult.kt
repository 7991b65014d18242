/*
 * Mutable holder for one detection pass: box coordinates, threshold and confidence, timing, face
 * rects and face-presence flags.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Rect

class DetectionResult {
    var left = 0
    var top = 0
    var right = 0
    var bottom = 0
    var threshold = 0f // 阈值，置信度高于这个值都有效
    var confidence = 0f // 置信度
    var timeSpend: Long = 0 // 耗时，单位：ms
    var timestamp: Long = 0 //时间戳
    var faceBounds: Rect? = null // 检测到的人脸位置
    var detectionRect: Rect? = null // 检测框位置
    var hasFace: Boolean = false
    var hasMoreFace: Boolean = false
    /**
     * The getter always returns null, so toString prints bitmap=null.
     */
    val bitmap: Bitmap?
        get() = null

    /**
     * faceBounds and detectionRect are left out of this text.
     */
    override fun toString(): String {
        return "DetectionResult(" +
                "left=" + left +
                ", top=" + top +
                ", right=" + right +
                ", bottom=" + bottom +
                ", threshold=" + threshold +
                ", confidence=" + confidence +
                ", timeSpend=" + timeSpend +
                ", timestamp=" + timestamp +
                ", hasFace=" + hasFace +
                ", hasMoreFace=" + hasMoreFace +
                ", bitmap=" + this.bitmap +
                ")"
    }
}
