package unnamed

import com.valdevia.liveness.detect.ui.LivenessActivity

/**
 * Exposes LivenessActivity.onDetectionResult as a one-argument function; a receiver that is not a
 * LivenessActivity makes invoke throw ClassCastException.
 */
class UpdateLiveDataReference(val receiver: Any) : Function1<ResultHolder, Unit> {
    override fun invoke(p1: ResultHolder) {
        val activity = receiver as LivenessActivity
        activity.onDetectionResult(p1)
    }
}
