/*
 * Decides whether GNSS speed is jumping and reports changes of that state to the task controller.
 * Between start and stop, passive fixes arrive on the given looper. Each fix that GpsValidator
 * accepts sets taskState to 1 or 0 by comparing it with the previous accepted fix. The listener is
 * notified when that state differs from taskPriority, and the fix is then kept for the next
 * comparison. isRunning simply reports whether the last state was 1.
 */
package unnamed;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.signal.gnss.AmapLocationListener;

/**
 * 速度跳动的收集策略
 */
public class GnssSpeedJumpStrategy extends LocationTask {

    /**
     * Smallest absolute speed change between two consecutive correct fixes that counts as a jump.
     */
    public float speedThreshold;
    /**
     * A correct fix at or above this speed counts as a jump on its own, even without a previous
     * fix.
     */
    public float minSpeed;
    /**
     * Null until the first accepted fix. Fixes rejected by GpsValidator never replace it.
     */
    public AmapLocation lastLocation;

    public AmapLocationListener listener2 = new AmapLocationListener("Gather_GnssSpeedJumpStgy") {

        @Override
        public void onProviderDisabled(String arg0) {

        }

        @Override
        public void onProviderEnabled(String arg0) {

        }

        @Override
        public void onStatusChanged(String arg0, int arg1) {

        }

        @Override
        public void onLocationChanged(AmapLocation location) {
            if (GpsValidator.isValidGps(location)) {
                // 1: speed jump detected, 0: no speed jump
                if (isSpeedJump(location)) {
                    taskState = 1;
                } else {
                    taskState = 0;
                }
                // Compares with the inherited taskPriority, not the previous taskState. A
                // notification is sent on every fix whose state differs from taskPriority.
                if (taskPriority != taskState) {
                    listener.onStateChanged();
                }
                // Stored only after the check, so isSpeedJump always compares against the previous
                // fix.
                lastLocation = location;
            }
        }
    };

    public GnssSpeedJumpStrategy(AmapLooper looper, ControllerCallback controllerCallback, float speedThreshold, float minSpeed) {
        super(looper, controllerCallback);
        this.speedThreshold = speedThreshold;
        this.minSpeed = minSpeed;
    }

    @Override
    public void stop() {
        // Removes the same listener instance that start registered.
        AmapContext.getSignalManager().getGnss().removePassiveUpdates(listener2);
    }

    @Override
    public void start() {
        AmapContext.getSignalManager().getGnss().requestPassiveUpdates(listener2, looper);
    }

    @Override
    public boolean isRunning() {
        return taskState == 1;
    }

    public final boolean isSpeedJump(AmapLocation location) {
        // With speedThreshold 5, a previous speed of 10 and a new speed of 16, the difference is
        // 6, which is at least 5, so this returns true.
        if (AmapLocation.isLocationCorrect(lastLocation) && AmapLocation.isLocationCorrect(location) && Math.abs(location.getSpeed() - lastLocation.getSpeed()) >= speedThreshold) {
            return true;
        }
        // With minSpeed 20, a correct fix at speed 22 returns true even when there is no correct
        // previous fix.
        return AmapLocation.isLocationCorrect(location) && location.getSpeed() >= minSpeed;
    }
}
