package unnamed

import com.valdevia.liveness.detect.ui.LivenessActivity
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Exposes LivenessActivity.updateLiveData as a one-argument function; a receiver that is not a
 * LivenessActivity makes invoke throw ClassCastException.
 */
class UpdateLiveDataReference(receiver: Any) : FunctionReferenceImpl(
    1,
    receiver,
    LivenessActivity::class.java,
    "updateLiveData",
    "updateLiveData(Lcom/valdevia/liveness/detect/model/DetectionResult;)V",
    0
), Function1<ResultHolder, Unit> {
    override fun invoke(p1: ResultHolder) {
        val activity = receiver as LivenessActivity
        activity.updateLiveData(p1)
    }
}
