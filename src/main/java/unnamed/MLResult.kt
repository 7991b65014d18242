/*
 * Holds one frame's faces with its timestamp, bitmap size and rotation. toString prints only the
 * face count, or null if faces is null.
 */
package unnamed

import com.google.mlkit.vision.face.Face

/**
 * 一帧的人脸检测结果
 */
class MLResult(
    val faces: List<Face>?,
    val timestamp: Long,
    val bitmapWidth: Int,
    val bitmapHeight: Int,
    val rotateDegrees: Int
) {
    override fun toString(): String {
        return "MLResult(f=${faces?.size}, t=$timestamp, w=$bitmapWidth, h=$bitmapHeight, r=$rotateDegrees)"
    }
}
