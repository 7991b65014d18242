// Stand-in for the liveness vendor's frame analyzer (liveness.sdk.core.detect.analysis, not in the
// tree), which the liveness screen hands its camera frames. It runs the silent liveness check the
// tree holds: each frame goes to the image cache and to DetectAnalyzer (on the background thread),
// whose events FaceDetectCallback passes on to the screen's listener. The vendor's action checks
// (blink, mouth, head turns) are not run.
package liveness.sdk.core.detect.analysis

import android.content.Context
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import app.detect.DetectAnalyzer
import java.util.concurrent.Executor
import unnamed.CaptureState
import unnamed.DetectConfig
import unnamed.DetectEventListener
import unnamed.FaceDetectCallback
import unnamed.FaceSdk
import unnamed.ResultHolder
import unnamed.TaskExecutors

class FaceAnalyzer(
    context: Context,
    config: DetectConfig,
    resultListener: ((ResultHolder) -> Unit)?,
    listener: DetectEventListener
) : ImageAnalysis.Analyzer {
    private val executor: Executor = TaskExecutors.backgroundExecutor!!
    private val events: FaceDetectCallback = FaceDetectCallback(context, config, listener) { finish() }
    private val silent = DetectAnalyzer(context, config, executor, resultListener, events)
    val detector = Detector(events)

    override fun analyze(image: ImageProxy) {
        CaptureState.counter.incrementAndGet()
        CaptureState.imageCache.submitImage(detector.currentStep, image)
        silent.analyze(image)
        // The detection reads the frame on the background thread: hand it back after that.
        executor.execute { FaceSdk.getInstance().getCameraHelper().closeImage(image) }
    }

    private fun finish() {
        silent.isFinished = true
        silent.detector.scheduleDestroy()
    }

    /** The running step (the silent check, 100) and how the screen ends it with an error. */
    class Detector(private val events: FaceDetectCallback) {
        val currentStep = 100

        fun dispatchError(step: Int, code: Int) {
            events.onEventCounted(step, code)
        }
    }
}
