/*
 * Every member is abstract, so an implementer handles all seven events; saved images come as one
 * list per call.
 */
package unnamed

import com.valdevia.liveness.detect.report.bitmap.BitmapFileInfo

/**
 * What the liveness check tells its screen: start, tips, progress, retries, the images it saved,
 * and its end (success, or failure with a code).
 */
interface DetectEventListener {
    fun onBitmapFileSaved(bitmapFileInfo: List<BitmapFileInfo>)

    fun onDetectSuccess(taskType: Int)

    fun onProgress(progress: Int)

    fun onDetectStart(taskType: Int)

    fun onDetectFailed(taskType: Int, errorCode: Int)

    fun onRetryStart(tryTimes: Int)

    fun onTip(code: Int, msg: String?)
}
