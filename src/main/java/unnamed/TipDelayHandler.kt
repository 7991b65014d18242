/*
 * Handler that, on a delayed tip message, shows the last stored dialog tip and mirrors it to the
 * JS bridge.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.os.Message

class TipDelayHandler(private val state: FaceDetectCallback, looper: Looper?) : Handler(looper) {
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        // Other message ids are ignored, and so is the case where the current error code already
        // equals the stored dialog code.
        if (msg.what == state.tipDelayWhat &&
            state.errorCode != state.lastDialogErrorMsgCode
        ) {
            FaceLogger.logText(
                null,
                "delay tip " + state.lastDialogErrorMsgCode + ", " + msg
            )
            state.showTip(state.lastDialogErrorMsgCode, state.lastDialogMessage)
            CaptureState.jsBridge.notifyJs(
                "-> onTipUser: code:" + state.lastDialogErrorMsgCode + ", msg:" + state.lastDialogMessage
                        + ", changeErrorCode:" + state.errorCode + " ->" + state.lastDialogErrorMsgCode
            )
        }
    }
}
