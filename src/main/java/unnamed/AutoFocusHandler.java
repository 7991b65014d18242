/*
 * Relays a single camera auto-focus result to a Handler: setCallback arms it with a handler and
 * message code, and onAutoFocus posts the success flag 1.5 seconds later.
 */
package unnamed;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

public final class AutoFocusHandler implements Camera.AutoFocusCallback {
  public Handler handler;
  public int requestCode;

  public void setCallback(Handler autoFocusHandler, int message) {
    this.handler = autoFocusHandler;
    this.requestCode = message;
  }

  @Override
  public void onAutoFocus(boolean success, Camera camera) {
    if (handler != null) {
      Message message = handler.obtainMessage(requestCode, success);
      handler.sendMessageDelayed(message, 1500L);
      // Clearing the handler makes each setCallback good for one result; later focus callbacks are
      // dropped until it is armed again.
      handler = null;
    }
  }
}
