/*
 * Tracks whether a host broadcast with action 1 has arrived recently. start registers
 * broadcastListener; each message with what == 1 sets taskState to 1 and re-arms a 10-second
 * timeoutTask on the inherited handler. When no further broadcast comes in time, timeoutTask drops
 * both state fields to 0 and notifies the listener. taskPriority holds the last reported state,
 * and isRunning reads taskState.
 */
package unnamed;

import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.icecream.IcecreamBroadcastListener;
import com.amap.location.support.icecream.IcecreamHostUtils;

public class BroadcastTimeoutController extends LocationTask {
    public IcecreamBroadcastListener broadcastListener = new IcecreamBroadcastListener() {
        @Override
        public void handleMessage(int what, long param1, long param2, Object object) {
            if (what == 1) {
                // Mark active, notify on change and restart the 10 s inactivity timeout
                BroadcastTimeoutController.this.taskState = 1;
                // taskPriority still holds the previous state here, so onStateChanged fires only
                // on a 0 to 1 change; repeated broadcasts while active only extend the timer.
                if (1 != BroadcastTimeoutController.this.taskPriority) {
                    BroadcastTimeoutController.this.listener.onStateChanged();
                }
                BroadcastTimeoutController.this.taskPriority = BroadcastTimeoutController.this.taskState;
                AmapHandler amapHandler = BroadcastTimeoutController.this.handler;
                // With no handler the state is set to 1 but no timeout is scheduled, so it stays
                // active until another path resets it.
                if (amapHandler != null) {
                    // Removing before posting keeps a single pending timeout, so the 10 s always
                    // counts from the latest broadcast.
                    amapHandler.removeCallbacks(BroadcastTimeoutController.this.timeoutTask);
                    BroadcastTimeoutController.this.handler.postDelayed(BroadcastTimeoutController.this.timeoutTask, 10000L);
                }
            }
        }

        @Override
        public int getAction() {
            return 1;
        }
    };
    public Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            BroadcastTimeoutController.this.taskState = 0;
            // Resetting taskPriority as well makes the next broadcast count as a change and notify
            // again.
            BroadcastTimeoutController.this.taskPriority = 0;
            BroadcastTimeoutController.this.listener.onStateChanged();
        }
    };

    public BroadcastTimeoutController(AmapLooper looper, ControllerCallback callback) {
        super(looper, callback);
    }

    @Override
    public void start() {
        IcecreamHostUtils.addBroadcastListener(this.broadcastListener);
    }

    @Override
    public void stop() {
        IcecreamHostUtils.removeBroadcastListener(this.broadcastListener);
    }

    @Override
    public boolean isRunning() {
        return this.taskState == 1;
    }
}
