/*
 * Static pass-throughs to the SDK's SecurityDefenceService singleton, looked up on every call;
 * each method forwards its arguments to the matching service method.
 */
package unnamed;

import android.hardware.Sensor;

import com.sophon.securitydefence.bean.GpsInfo;
import com.sophon.securitydefence.bean.OrderInfo;
import com.sophon.securitydefence.service.SecurityDefenceConfig;
import com.sophon.securitydefence.service.SecurityDefenceService;

import org.json.JSONObject;

/**
 * SecurityManager's calls into the trip-security SDK's service: start and stop, and the order,
 * location, sensor, audio, speech and app-state data it detects on.
 */
public final class SecuritySdk {
    private SecuritySdk() {
    }

    private static SecurityDefenceService service() {
        return SecurityDefenceService.getInstance();
    }

    public static void start(SecurityDefenceConfig config) {
        service().start(config);
    }

    public static void startService() {
        service().startService();
    }

    public static void stop() {
        // stop maps to the service's stopService.
        service().stopService();
    }

    public static void reportOrderInfo(OrderInfo orderInfo, long timestamp) {
        service().putOrderInfo(orderInfo, timestamp);
    }

    public static void reportLocation(GpsInfo gpsInfo) {
        service().putGpsInfo(gpsInfo);
    }

    public static void reportAccelerometer(float[] values, long timestamp) {
        // The three sensor methods differ only in the android.hardware.Sensor type constant they
        // pass.
        service().putSensorData(Sensor.TYPE_ACCELEROMETER, values, timestamp);
    }

    public static void reportMagnetometer(float[] values, long timestamp) {
        service().putSensorData(Sensor.TYPE_MAGNETIC_FIELD, values, timestamp);
    }

    public static void reportGyroscope(float[] values, long timestamp) {
        service().putSensorData(Sensor.TYPE_GYROSCOPE, values, timestamp);
    }

    public static void reportAudioData(short[] data, int length, long startTs, long endTs, int segmentIndex) {
        service().putAudioData(data, length, startTs, endTs, segmentIndex);
    }

    public static void reportAsrAudio(short[] data, int length, long startTs, long endTs, int segmentIndex,
                                      String sampleId, JSONObject userInfo) {
        // userInfo is passed as its JSON text, so it must not be null.
        service().putASRSampleData(data, length, startTs, endTs, segmentIndex, sampleId, userInfo.toString());
    }

    public static void reportCroAsr(String dataId, String result, long timestamp) {
        service().putASRResult(dataId, result, timestamp);
    }

    /**
     * state and extra are forwarded unchanged.
     */
    public static void reportAppState(int state, String extra) {
        service().putAppState(state, extra);
    }
}
