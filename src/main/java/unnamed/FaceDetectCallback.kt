/*
 * Turns CaptureEventListener events into DetectEventListener calls. Two events end an attempt:
 * onEventCounted (failure) and onCaptureStarted for task 100 (success). The first one seen sets
 * isFinished, runs faceDetector2.detect, passes the saved bitmaps on and posts progress and the
 * result to the main thread. onCaptureFailed starts a task and drops its cached captures, and
 * onEventRemoved resets the image cache and counter before a retry. Tips repeating the last code
 * are dropped, and tips within 400 ms of the last display go through tipDelayHandler, except codes
 * -1, -3 and 12.
 */
package unnamed

import android.content.Context
import android.os.Looper
import java.util.concurrent.atomic.AtomicInteger

/**
 * 活体检测的回调监听
 */
class FaceDetectCallback(
    val context: Context,
    val detectConfig: DetectConfig,
    val callbackListener: DetectEventListener,
    val onFinish:()->Unit
) : CaptureEventListener {

    /** (活体检测)当前的检测方式 */
    var detectExeType = 0
    /** 提醒的信息 */
    var tipMessage: String? = null
    /**
     * Terminal events that find this already set return early, so a second failure or success
     * after the first is ignored.
     */
    @Volatile
    var isFinished = false
    /** 上次显示提示的时间 */
    var lastDialogDisplayTime: Long = 0
    /** 最近一次收到的提示消息 */
    var lastDialogMessage: String? = null
    /** 进度值 */
    var progress = 0
    /** 最近一次收到的提示码 */
    var lastDialogErrorMsgCode = DetectTip.TIP_NO_ERROR.code
    /** 最近一次显示的提示码 */
    var errorCode = DetectTip.TIP_NO_ERROR.code

    /**
     * Lazy and bound to the main looper. It receives only tipDelayWhat messages, posted from
     * onTip.
     */
    val tipDelayHandler: TipDelayHandler by lazy { TipDelayHandler(this, Looper.getMainLooper()) }

    val logTag = "FaceCallback"

    /**
     * Message id used both to cancel a pending delayed tip and to schedule a new one.
     */
    val tipDelayWhat = 1
    val faceDetector2: FaceDetector2 by lazy { FaceDetector2(context) }

    /** 活体检测失败 */
    override fun onEventCounted(taskType: Int, errorCode: Int) {
        if (DebugFlags.isDebugEnabled)  CaptureState.log("-> onDetectFailed: taskType:$taskType, errorCode:$errorCode, isFinished:$isFinished")
        if (isFinished) {
            return
        }
        isFinished = true
        // Remaps the generic codes 41007 and 1103 using the last tip received. Example: last tip
        // code 10 gives 41009, 6 to 9 give 41005, and an unlisted code such as 3 keeps the
        // original error.
        var err: Int = errorCode
        // 覆盖动作中的失败
        if(errorCode == 41007
            || errorCode == 1103) {
            err =  when(lastDialogErrorMsgCode) {
                10 -> 41009
                6, 7, 8, 9 -> 41005
                1 -> 1101
                5 -> 1102
                2 -> 41008
                12 -> 1104
                else -> err
            }
        }
        FaceLogger.logText(logTag, "-> onDetectFailed: taskType:$taskType, errorCode:$errorCode->$err")

        // On failure, onFinish runs inside the detect completion callback, after detection. The
        // success path calls it before detect.
        faceDetector2.detect(taskType, false) {
            onFinish()
            callbackListener.onBitmapFileSaved(it)
            TaskExecutors.postToMain {
                callbackListener.onProgress(0)
                callbackListener.onDetectFailed(taskType, err)
                detectExeType = 0
            }
        }

    }

    /** 检测到了目标响应动作 */
    override fun onCaptureStarted(taskType: Int) {
        CaptureState.log("-> onDetectSuccess: taskType:$taskType")
        FaceLogger.logText(logTag, "-> onDetectSuccess: taskType:$taskType")
        // Any task other than 100 only posts progress 80 and returns. This happens before the
        // isFinished check, so it is not blocked after an attempt ends.
        if(taskType != 100) {
            TaskExecutors.postToMain {
                callbackListener.onProgress(80)
            }
            return
        }
        if (isFinished) {
            return
        }
        isFinished = true
        onFinish()
        faceDetector2.detect(taskType, true) {
            callbackListener.onBitmapFileSaved(it)
            TaskExecutors.postToMain {
                callbackListener.onProgress(100) // 满进度
                callbackListener.onDetectSuccess(taskType)
                detectExeType = 0
            }
        }
    }

    /** 开始下一个活体检测动作 */
    override fun onCaptureFailed(taskType: Int) {
        CaptureState.log("-> onDetectStart: taskType:$taskType")
        FaceLogger.logText(logTag, "-> onDetectStart: taskType:$taskType")
        detectExeType = taskType

        TaskExecutors.postToMain { callbackListener.onDetectStart(taskType) }
        with(CaptureState.imageCache) {
            // waitCaptureEvents is locked on itself for the removal. capturesByType is changed
            // without that lock.
            synchronized(waitCaptureEvents) { waitCaptureEvents.remove(taskType) }
            capturesByType.remove(taskType)
        }
    }

    /** 重试开始 */
    override fun onEventRemoved(tryTimes: Int) {
        CaptureState.log("-> onRetryStart: tryTimes:$tryTimes")
        with(CaptureState.imageCache){
            release()
        }
        // Replaces the counter with a new AtomicInteger instead of resetting the old one, so
        // holders of the previous reference keep its count.
        CaptureState.counter = AtomicInteger(0)
        callbackListener.onRetryStart(tryTimes)
    }

    /** 提示用户 */
    override fun onTip(code: Int, msg: String?) {
        // The code is recorded before the timing check, even when display is delayed. Example: tip
        // 3 shown at t=1000 and tip 4 at t=1200 makes tip 4 the last code and schedules a delayed
        // message.
        if (code == lastDialogErrorMsgCode
            && !isUnskippableTip(code)
        ) return

        lastDialogErrorMsgCode = code
        this.lastDialogMessage = msg

        if (System.currentTimeMillis() < lastDialogDisplayTime + 400  // 400ms 刷新一次UI
            && !isUnskippableTip(code)
        ) {
            FaceLogger.logText(null, "ignore or delay tip $code, $msg")
            // 延迟 400ms 再显示
            tipDelayHandler.removeMessages(tipDelayWhat)
            tipDelayHandler.sendEmptyMessageDelayed(tipDelayWhat, 400)
        } else {
            showTip(code, msg)
        }
    }

    override fun onCaptureFinished(progress: Int) {
        if (this.progress != progress) { // 进度变化时记录日志
            this.progress = progress
            CaptureState.log("-> onProgressChange: $progress")
        }
        TaskExecutors.postToMain {
            callbackListener.onProgress(progress)
        }
    }

    fun showTip(code: Int, msg: String?) {
        // Logs only when the shown code differs from the last received code or the message
        // changed.
        if (this.errorCode != this.lastDialogErrorMsgCode || tipMessage != msg) {
            CaptureState.log("-> onTipUser: code:$code, msg:$msg, changeErrorCode:$errorCode ->$code")
        }

        // 成功(code=0) 时, 不更新UI
        if (code == 0) {
            // Returns before errorCode, tipMessage and lastDialogDisplayTime are updated, so a 0
            // does not restart the 400 ms window.
            return
        }
        FaceLogger.logText(logTag, "-> onTipUser: code:$code, msg:$msg, changeErrorCode:$errorCode -> $code")
        errorCode = code
        tipMessage = msg
        this.lastDialogDisplayTime = System.currentTimeMillis()
        // Negative codes such as -1 or -3 never trigger the debug error capture.
        if(code>0) {
            if (DebugFlags.isDebugEnabled) CaptureState.imageCache.prepareErrorCapture()
        }

        // UI更新, 执行在主线程
        TaskExecutors.postToMain {
            callbackListener.onTip(code, msg)
        }
    }

    /** -1、-3、12 的提示不可忽略 */
    fun isUnskippableTip(code: Int): Boolean {
        return code == -1 || code == 12 || code == -3
    }

}
