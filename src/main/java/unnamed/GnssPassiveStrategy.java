/*
 * Tracks whether passive GNSS fixes are still arriving. Each fix that GpsValidator accepts sets
 * taskState to 0 and restarts a timer; if no accepted fix comes within mIntervalMs, the timer sets
 * taskState to 1. taskPriority keeps the last reported state, so listener.onStateChanged fires
 * only on a change between 0 and 1. start registers for passive updates and arms the timer, and
 * stop cancels both.
 */
package unnamed;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.signal.gnss.AmapLocationListener;

/**
 * GNSS被动策略
 */
public class GnssPassiveStrategy extends LocationGatherer {
    public Runnable timeoutRunnable;
    public int mIntervalMs = 5000;
    /**
     * isRunning reports true only while taskState equals this value.
     */
    public int expectedState = -1;
    public AmapLocationListener gnssListener;

    public GnssPassiveStrategy(AmapLooper amapLooper, ControllerCallback controllerCallback, int nolGnssSearchIntervalTime, int expectedState) {
        super(amapLooper, controllerCallback);
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                taskState = 1;
                // Only a change from the last reported state notifies the listener, so repeated
                // timeouts do not report again.
                if (taskPriority != 1) {
                    listener.onStateChanged();
                }
                taskPriority = taskState;
            }
        };
        gnssListener = new AmapLocationListener("Gather_GnssStgy") {
            @Override
            public void onProviderDisabled(String str) {
            }

            @Override
            public void onProviderEnabled(String str) {
            }

            @Override
            public void onLocationChanged(AmapLocation location) {
                // Fixes that fail validation neither change state nor restart the timer.
                if (!GpsValidator.isValidGps(location)) {
                    return;
                }
                taskState = 0;
                if (taskPriority != 0) {
                    listener.onStateChanged();
                }
                taskPriority = taskState;
                if (handler != null) {
                    // Each accepted fix pushes the timeout back. Example: with an interval of 5000
                    // ms, state turns to 1 only after 5 s with no accepted fix.
                    handler.removeCallbacks(timeoutRunnable);
                    handler.postDelayed(timeoutRunnable, mIntervalMs);
                }
            }

            @Override
            public void onStatusChanged(String str, int i) {
            }
        };
        // Constructor arguments replace the default interval of 5000 ms and the expected state of
        // -1.
        this.mIntervalMs = nolGnssSearchIntervalTime;
        this.expectedState = expectedState;
    }

    @Override
    public void start() {
        // Passive updates use fixes other requesters produce, so no fix arrives unless some other
        // client is requesting GNSS.
        AmapContext.getSignalManager().getGnss().requestPassiveUpdates(this.gnssListener, this.looper);
        if (this.handler != null) {
            this.handler.removeCallbacks(this.timeoutRunnable);
            // The timer is armed at start, so with no fixes the state turns to 1 after one
            // interval.
            this.handler.postDelayed(this.timeoutRunnable, this.mIntervalMs);
        }
    }

    @Override
    public void stop() {
        this.handler.removeCallbacks(this.timeoutRunnable);
        AmapContext.getSignalManager().getGnss().removePassiveUpdates(this.gnssListener);
    }

    @Override
    public boolean isRunning() {
        return this.taskState == this.expectedState;
    }
}
