package unnamed

import android.os.Handler
import android.os.Looper
import android.os.Message

class TipDelayHandler(private val state: FaceDetectCallback, looper: Looper?) : Handler(looper) {
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        // The pending tip is shown only when the current error code differs from it. Otherwise the
        // delayed message is dropped.
        if (msg.what == state.tipDelayWhat &&
            state.errorCode != state.lastTipCode
        ) {
            FaceLogger.logText(
                null,
                "delay tip " + state.lastTipCode + ", " + msg
            )
            state.showTip(state.lastTipCode, state.lastTipMessage)
            CaptureState.jsBridge.notifyJs(
                "-> onTipUser: code:" + state.lastTipCode + ", msg:" + state.lastTipMessage
                        + ", changeErrorCode:" + state.errorCode + " ->" + state.lastTipCode
            )
        }
    }
}
