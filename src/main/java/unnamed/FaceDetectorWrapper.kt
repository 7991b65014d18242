/*
 * Runs on-device face detection for a capture session and decides frame by frame when the session
 * has succeeded. Construction loads the model and works out scale factors from the 480x640 model
 * frame to the display. Each camera frame goes through detectFace: the first face is found and
 * scored, its box is scaled, and the session is checked for timeout, face count, size, position
 * and confidence. A status string is appended to the session's results, the callback receives the
 * result, and a good frame finishes the session. The engineReady flag is shared state:
 * scheduleDestroy clears it before the delayed teardown runs, and detectFace skips frames while it
 * is false.
 */
package unnamed

import android.content.Context
import android.graphics.Rect
import androidx.annotation.WorkerThread

class FaceDetectorWrapper(
    context: Context,
    val task: DetectSession,
    val callback: ((ResultHolder) -> Unit)?,
    val coreListener: CaptureEventListener
) {
    /**
     * Set to null by destroyEngine; detectFace then returns false straight away.
     */
    var engine: FaceEngine? = null
    val detectMode: Int = 7
    /**
     * Becomes true only when loadModel returns true, and is the gate that detectFace checks before
     * touching the engine.
     */
    var engineReady: Boolean = false
    /**
     * These factors map model-space coordinates (480x640) to display pixels.
     */
    var scaleX = 0f
    var scaleY = 0f

    init {
        try {
            val manifest = context.assets
            engine = FaceEngine(manifest)
            engineReady = engine!!.loadModel()
            val widthPixels: Int = context.resources.displayMetrics.widthPixels
            val heightPixels: Int = context.resources.displayMetrics.heightPixels
            // Example: a 1080x2400 screen gives scaleX 2.25 and scaleY 3.75. If init throws
            // before this point, both stay 0 and every box maps to 0.
            scaleX = widthPixels / 480f
            scaleY = heightPixels / 640f

        } catch (th: Throwable) {
            coreListener.onEventCounted(100, ErrorCode2.ERROR_INIT_MODEL.code)
            FaceLogger.logMessage("Silent", "init error:", th)
        }
        if (!engineReady) {
            coreListener.onEventCounted(100, ErrorCode2.ERROR_INIT_MODEL.code)
        }
    }

    /**
     * This returns early when the model never loaded, so such an engine is not destroyed here.
     * Clearing the flag first stops new frames during the 200 ms before teardown; if mainHandler
     * is null, nothing is posted.
     */
    fun scheduleDestroy() {
        if (!engineReady) return
        try {
            engineReady = false
            TaskExecutors.mainHandler?.postDelayed({ destroyEngine(this@FaceDetectorWrapper) }, 200)
        } catch (th: Throwable) {
            FaceLogger.logMessage(null, null, th)
        }
    }

    companion object {
        @JvmStatic
        fun destroyEngine(fw: FaceDetectorWrapper) {
            FaceLogger.logText("Silent", "engineWrapper.destroy " + fw.engine)
            val father = fw.engine
            if (father != null) {
                father.detector.destroy()
                father.confidenceChecker.destroy()
            }
            fw.engine = null
        }
    }

    @WorkerThread
    fun detectFace(frameData: ByteArray?, f1: Int, f2: Int): Boolean {
        var needFinish = false
        if (!(!engineReady || frameData == null)) {
            val father: FaceEngine = engine ?: return false
            val detectMode = detectMode
            val arrayList = father.detector.detect(frameData, f2, f1, detectMode)
            val detectionResult = if (arrayList.isNotEmpty()) {
                val currentTimeMillis = System.currentTimeMillis()
                // Only the first face is scored; any further faces only set hasMoreFace.
                val faceBox = arrayList[0]
                faceBox.confidence = father.confidenceChecker
                    .detect(frameData, f2, f1, detectMode, faceBox)
                val currentTimeMillis2 = System.currentTimeMillis()
                DetectionResult().apply {
                    left = faceBox.left
                    top = faceBox.top
                    right = faceBox.right
                    bottom = faceBox.bottom
                    confidence = faceBox.confidence

                    // timeSpend measures only the confidence check, not detection.
                    timeSpend = currentTimeMillis2 - currentTimeMillis
                    hasFace = true
                    faceBounds = Rect(faceBox.left, faceBox.top, faceBox.right, faceBox.bottom)
                    hasMoreFace = arrayList.size > 1
                    timestamp = currentTimeMillis2
                }
            } else {
                DetectionResult()
            }
            val detectionResult2: DetectionResult = detectionResult.apply { threshold = 0.915f }
            // Scale the detected box to screen coordinates
            val rect = Rect(
                (detectionResult2.left * scaleX).toInt(),
                (detectionResult2.top * scaleY).toInt(),
                (detectionResult2.right * scaleX).toInt(),
                (detectionResult2.bottom * scaleY).toInt()
            )
            // The box fields now hold screen coordinates, but faceBounds keeps model coordinates,
            // which the size and center checks below compare against 480x640.
            detectionResult2.left = rect.left
            detectionResult2.top = rect.top
            detectionResult2.right = rect.right
            detectionResult2.bottom = rect.bottom
            detectionResult2.detectionRect = rect
            detectionResult2.run {
                val task = task
                // The timeout applies only after more than 7 frames. It finishes the session as
                // failed and returns before frameCount is incremented.
                if (System.currentTimeMillis() - task.startTime > task.detectConfig.timeOut && task.frameCount > 7) {
                    task.finish(false)
                    task.coreListener.onEventCounted(100, 41007)
                    task.results?.add(confidence.toString() + ":error_time_out")
                    return@run
                }
                // This counts every frame past the timeout check, including frames rejected below.
                task.frameCount++
                if (!hasFace) {
                    DebugFlags.reportError(task.coreListener, 1)
                    task.resetTiming()
                    task.results?.add(confidence.toString() + ":error_no_face")
                    return@run
                }
                if (hasMoreFace) {
                    DebugFlags.reportError(task.coreListener, 5)
                    task.resetTiming()
                    task.results?.add(confidence.toString() + ":error_more_one_face")
                    return@run
                }
                if (task.enabled) {
                    detectionRect?.width()
                    // Example: a face 240 model pixels wide gives 0.5, which is then tested
                    // against tooFarRatio and tooNearRatio.
                    val i = (faceBounds?.width()?.toFloat() ?: 0f)/480
                    val config = task.detectConfig
                    val minWidthRatio = config.tooFarRatio
                    val i2 = when {
                        i < minWidthRatio -> {
                            DebugFlags.reportError(task.coreListener, 7)
                            0
                        }

                        i > config.tooNearRatio -> {
                            DebugFlags.reportError(task.coreListener, 6)
                            0
                        }

                        // The center test runs only when the width lies within both size limits.
                        FaceChecker.isInDetectRect(faceBounds, 480, 640, config.centerAreaRatio) -> {
                            1
                        }

                        else -> {
                            DebugFlags.reportError(task.coreListener, 2)
                            0
                        }
                    }
                    // Any rejection here, including a size failure, resets timing and is logged as
                    // not_center.
                    if (i2 == 0) {
                        task.resetTiming()
                        task.results?.add(confidence.toString() + ":not_center")
                        return@run
                    }
                }
                // An accepted frame records its confidence with no suffix.
                task.results?.add(confidence.toString())
                if (confidence > task.detectConfig.threshold) {
                    // The first frame above the threshold only starts the tip timer. Finishing
                    // needs a later confident frame.
                    if (task.lastTipTime == 0L) {
                        // When capture is enabled and the listener's tryAction returns false,
                        // onActionDone is called directly.
                        task.lastTipTime = System.currentTimeMillis()
                        if (DebugFlags.isCaptureEnabled()) {
                            val listener = task.listener
                            if (listener != null && !listener.tryAction(100, 81, 1)) {
                                task.listener?.onActionDone(100, 81, 1)
                            }
                        }
                    } else {
                        // With capture enabled, a later frame proceeds only when resolveAction
                        // returns a positive value; a null listener yields 0 and blocks. Finishing
                        // also needs at least 7 counted frames.
                        val canProceed = if (DebugFlags.isCaptureEnabled()) {
                            val tipResult = task.listener?.resolveAction(100, 81) ?: 0
                            tipResult > 0
                        } else {
                            true
                        }
                        if (canProceed && task.frameCount >= 7) {
                            needFinish = true
                        }
                    }
                } else {
                    // A frame below threshold resets timing and reports its own error code.
                    DebugFlags.reportError(task.coreListener, 10)
                    task.resetTiming()
                }
            }
            // The callback runs for every processed frame, rejected ones included, and before any
            // finish.
            callback?.let {
                val resultHolder = ResultHolder()
                resultHolder.detectionResult = detectionResult2
                it.invoke(resultHolder)
            }
            // The session finishes after the callback, so the callback sees the final frame before
            // onCaptureStarted fires.
            if (needFinish) {
                val task = task
                task.finish(true)
                coreListener.onCaptureStarted(100)
            }
        }
        return needFinish
    }
}
