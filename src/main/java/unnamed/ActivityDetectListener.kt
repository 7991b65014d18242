/*
 * Forwards detection events to LivenessActivity. Saved bitmap infos pile up in
 * activity.bitmapFiles until a retry clears them, so a later success can report 41005 when nothing
 * was saved. Success and failure set the tip text when config.showTip is on, then call
 * activity.showTip with a status code, a message looked up from ErrorCode2 by that code, and a 0
 * or 1 flag. Progress and tip events write straight to the optional views.
 */
package unnamed

import com.valdevia.liveness.detect.report.bitmap.BitmapFileInfo
import com.valdevia.liveness.detect.ui.LivenessActivity

/**
 * 把活体检测的回调显示到 [LivenessActivity] 上
 */
class ActivityDetectListener(
    val activity: LivenessActivity
) : DetectEventListener {


    override fun onBitmapFileSaved(bitmapFileInfo: List<BitmapFileInfo>) {
        FaceLogger.logText(null, "onBitmapFileSaved bitmapSavedInfo:$bitmapFileInfo")
        // Appends rather than replaces, so infos from several saves in one attempt add up until
        // onRetryStart clears them.
        activity.bitmapFiles.addAll(bitmapFileInfo)
    }

    /** 活体检测 成功 */
    override fun onDetectSuccess(taskType: Int) {
        FaceLogger.logText(null, "onDetectSuccess taskType:$taskType")

        if (TaskExecutors.config.showTip) {
            activity.tipView?.text = "\u68c0\u6d4b\u6210\u529f..."
        }

        // 没有保存的图片时返回 41005
        val faceDetectResultStatus = if (activity.bitmapFiles.isEmpty())
            // Example: no infos saved since the last retry gives 41005, otherwise 0.
            41005 else 0

        activity.showTip(
            faceDetectResultStatus,
            ErrorCode2.values().run {
                // Yields null when no ErrorCode2 entry has this code, so showTip then gets a null
                // message.
                firstOrNull { it.code == faceDetectResultStatus }
            }?.message
            , 1
        )
    }

    /** 动作完成度的回调 */
    override fun onProgress(progress: Int) {
        activity.progressView?.let {
            it.progress = progress
        }
    }

    /** 活体检测开始 */
    override fun onDetectStart(taskType: Int) {
        FaceLogger.logText(null, "onDetectStart")
    }

    /** 活体检测失败 */
    override fun onDetectFailed(taskType: Int, errorCode: Int) {
        FaceLogger.logText(null, "onDetectFailed taskType:$taskType, errorCode:$errorCode")
        if (TaskExecutors.config.showTip) {
            activity.tipView?.text = "\u68c0\u6d4b\u5931\u8d25..."
        }

        val faceDetectResultStatus = ErrorCode2.values()
            .firstOrNull { it.code == errorCode }

        // The raw errorCode is passed even when ErrorCode2 has no match. The flag is 1 only for
        // 41009 and 0 for every other code.
        activity.showTip(
            errorCode, faceDetectResultStatus?.message
            , if (errorCode == 41009) 1 else 0
        )
    }

    override fun onRetryStart(tryTimes: Int) {
        activity.bitmapFiles.clear()
    }

    override fun onTip(code: Int, msg: String?) {
        var _msg: String? = msg
        if (_msg == null) {
            // A null msg falls back to the DetectTip entry with the same code. If none matches,
            // _msg stays null and the view keeps its old text.
            DetectTip.values()
                .firstOrNull { it.code == code }?.let {
                    _msg = it.message
                }
        }
        FaceLogger.logText(null, "onTipUser code:$code, msg:$msg, tip:$_msg")
        activity.tipView?.let { tipMessageTextView ->
            if (!_msg.isNullOrEmpty()) {
                tipMessageTextView.text = _msg
            }
        }
    }
}
