/*
 * Watches passive GNSS fixes and flags a fix that jumps away from where the previous one predicts.
 * start and stop add and remove the listener on the given looper. Each valid fix is compared with
 * the last one by isJump, which sets taskState to 1 or 0, and the callback's onStateChanged fires
 * when that differs from the previous value kept in taskPriority. isRunning reports whether the
 * latest fix was a jump.
 */
package unnamed;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.signal.gnss.AmapLocationListener;

public class LocationGatherer extends LocationTask {

    public AmapLocation lastLocation;

    public AmapLocationListener locationListener = new AmapLocationListener("Gather_GnssFloatingPointStgy") {
        @Override
        public void onLocationChanged(AmapLocation gnssLocation) {
            if (!GpsValidator.isValidGps(gnssLocation)) {
                return;
            }
            // A null lastLocation, as on the first valid fix, makes isJump return false, so the
            // state starts at 0.
            taskState = isJump(gnssLocation, lastLocation) ? 1 : 0;
            if (taskPriority != taskState) {
                listener.onStateChanged();
            }
            taskPriority = taskState;
            lastLocation = gnssLocation;
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status) {
        }
    };

    public LocationGatherer(AmapLooper looper, ControllerCallback callback) {
        super(looper, callback);
    }

    // Shifts the location by east/north offsets in metres on the WGS84 ellipsoid
    public final AmapLocation offsetLocation(AmapLocation location, double E2W, double N2S) {
        double lon = location.getLongitude();
        double lat = location.getLatitude();
        double sinLat = Math.sin(Math.toRadians(lat));
        double cosLat = Math.cos(Math.toRadians(lat));
        // The east offset divides metres by the local radius plus altitude and by cos(latitude),
        // so the same distance spans more degrees toward the poles; the new fix carries the
        // shifted position and the original altitude.
        double lonOffset = Math.toDegrees(E2W
                / ((0.003352813177897 * sinLat * sinLat + 1.0) * 6.378137E06 + location.getAltitude()) / cosLat);
        double latOffset = Math.toDegrees(N2S
                / ((0.010058439533691 * sinLat * sinLat + 0.993294373644206) * 6.378137E06 + location.getAltitude()));
        AmapLocation loc = new AmapLocation("gps", 0, -999);
        loc.setLongitude(lon + lonOffset);
        loc.setLatitude(lat + latOffset);
        loc.setAltitude(location.getAltitude());
        return loc;
    }

    public final boolean isJump(AmapLocation l, AmapLocation history) {
        if (l == null || history == null) {
            return false;
        }

        if (l.getSpeed() < 2.7777777777777777) {//速度小，不纠偏
            return false;
        }
        // Expected travel is the mean speed of both fixes times the gap between them. For example,
        // speeds 10 and 12 over 1 s give 11; a measured gap of 20 with accuracy 4 differs by 9,
        // which is above 8, so the fix is a jump.
        double speed = (l.getSpeed() + history.getSpeed()) / 2;
        double timeDiff = (l.getLocationUtcTime() - history.getLocationUtcTime()) / 1000.0;//秒
        double distance = speed * timeDiff;
        double distanceDiff = history.distanceTo(l);//帧间距
        float accuracy = l.getAccuracy();
        double a = Math.toRadians(history.getBearing());
        if (timeDiff < 3) {
            if ((Math.abs(distance - distanceDiff) > accuracy * 2) || accuracy > 12) {
                return true;
            }
        }
        // For gaps under 2 s, the previous fix is also pushed along its bearing by the expected
        // distance, and the new fix must lie within twice its accuracy of that point. An accuracy
        // above 12 counts as a jump in both checks.
        if (timeDiff < 2) {
            double EPosition = Math.sin(a) * distance;
            double NPosition = Math.cos(a) * distance;
            AmapLocation offsetLocation = offsetLocation(history, EPosition, NPosition);
            double radius = l.distanceTo(offsetLocation);
            if (radius > 2 * accuracy || accuracy > 12) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void stop() {
        AmapContext.getSignalManager().getGnss().removePassiveUpdates(locationListener);
    }

    @Override
    public void start() {
        AmapContext.getSignalManager().getGnss().requestPassiveUpdates(locationListener, looper);
    }

    @Override
    public boolean isRunning() {
        return taskState == 1;
    }
}
