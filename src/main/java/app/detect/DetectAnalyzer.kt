/*
 * Feeds camera frames to a face detector on a supplied executor. The constructor wraps a
 * DetectSession built from the config and core listener in a FaceDetectorWrapper. analyze resets
 * timing on the first frame, converts each frame to NV21 bytes, drops the frame if the pool
 * already has a queued task, and otherwise queues detectFrame. detectFrame makes the frame size
 * portrait and calls detectFace. The isFinished flag is checked on both sides of the executor.
 */
package app.detect

import android.annotation.SuppressLint
import android.content.Context
import android.util.Size
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import java.util.concurrent.Executor
import java.util.concurrent.ThreadPoolExecutor
import kotlin.math.max
import unnamed.BitmapUtils2
import unnamed.CaptureEventListener
import unnamed.CaptureState
import unnamed.DebugFlags
import unnamed.DetectConfig
import unnamed.DetectSession
import unnamed.FaceDetectorWrapper
import unnamed.FaceLogger
import unnamed.ResultHolder

class DetectAnalyzer(
    context: Context,
    val detectConfig: DetectConfig,
    val executor: Executor,
    val resultListener: Function1<ResultHolder, Unit>?,
    coreListener: CaptureEventListener
) : ImageAnalysis.Analyzer {
    val detector: FaceDetectorWrapper
    /**
     * Zero means no frame has been analyzed yet, and only the first-frame block in analyze sets
     * it.
     */
    var startTime = 0L
    var isFinished = false

    init {
        val core = DetectSession(detectConfig, coreListener)
        core.setTaskListener(CaptureState.createListener())
        detector = FaceDetectorWrapper(context, core, resultListener, coreListener)
    }

    private fun detectFrame(
        analyzer: DetectAnalyzer,
        imageProxy: ImageProxy,
        data: ByteArray
    ) {
        try {
            if (analyzer.isFinished) {
                return
            }

            // Width is the shorter side of the frame, height the longer one
            val size = Size(
                if (max(imageProxy.width, imageProxy.height) == imageProxy.height) imageProxy.width else imageProxy.height,
                max(imageProxy.width, imageProxy.height)
            )
            // For example, a 640x480 frame passes width 480 and height 640, and a 480x640 frame
            // passes the same pair.
            analyzer.detector.detectFace(data, size.width, size.height)

        } catch (e: Throwable) {
            // Any error from detection is logged and swallowed, so the queued task never throws.
            FaceLogger.logMessage(
                null, null, e
            )
        }
    }

    @SuppressLint("UnsafeExperimentalUsageError")
    override fun analyze(imageProxy: ImageProxy) {
        if (FaceLogger.logEnabled) {
            FaceLogger.logText(
                "Silent",
                "analyze isFinish:$isFinished, $imageProxy ${Thread.currentThread().name}, $executor"
            )
        }
        var tempTime = 0L
        // This block runs only while startTime is still zero, which is the first call here, and it
        // resets the detector task's start time and frame count.
        if (startTime == tempTime) {
            startTime =
                System.currentTimeMillis()
            detector.task.startTime = System.currentTimeMillis()
            detector.task.frameCount = 0
            if (DebugFlags.isDebugEnabled) {
                detector.task.results = ArrayList()
            }
            if (detector.engineReady) {
                detector.coreListener.onCaptureFailed(100)
            }
        }
        if (isFinished) {
            return
        }
        val data = BitmapUtils2.toNv21(imageProxy.image?.planes, 640, 480)
        // The converted buffer's remaining bytes go into a fresh array, which the queued task
        // captures.
        val buff = ByteArray(data.remaining())
        data.get(buff)
        val threadPoolExecutor =
            if (executor is ThreadPoolExecutor) executor as ThreadPoolExecutor else null
        // An executor that is not a ThreadPoolExecutor counts as an empty queue here, so its
        // frames are never dropped.
        val size = threadPoolExecutor?.queue?.size ?: 0
        // One waiting task is enough to drop the frame, so a frame is queued only when nothing is
        // waiting.
        if (size >= 1) {
            FaceLogger.logText(
                "Silent",
                "ignore frame $imageProxy, wait:$size ... ",
            )
            return
        }
        if (FaceLogger.logEnabled) {
            FaceLogger.logText(
                "Silent", "analyze $imageProxy, data:$buff before executor"
            )
        }
        executor.execute {
            detectFrame(this, imageProxy, buff)
        }
    }
}
