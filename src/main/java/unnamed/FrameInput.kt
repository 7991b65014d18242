package unnamed

import android.graphics.Bitmap
import com.google.mlkit.vision.face.Face

/**
 * 单帧输入数据包
 */
class FrameInput(
    // 当前帧检测到的人脸数据，包含了坐标、关键点等信息
    val face: Face,
    // 当前帧对应的时间戳
    val timestampMs: Long,
    //当前帧宽度
    val imgWidth: Int,
    //图片高度
    val imgHeight : Int,
    // 原始图像，不会被保存
    image: Bitmap?
)
