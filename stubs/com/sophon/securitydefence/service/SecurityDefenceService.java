// Stand-in for the trip-security SDK's service (com.sophon.securitydefence.service, not served):
// a plain stand-in that runs no detection model. start loads no model and tells the app's delegate
// it loaded; startService and stopService tell it the service started or stopped; errors go to the
// delegate. Sensor, location, audio and speech data are taken and dropped; the order records the
// app reports are kept, in order. Its log goes to the Android log.
package com.sophon.securitydefence.service;

import android.util.Log;

import com.sophon.securitydefence.bean.GpsInfo;
import com.sophon.securitydefence.bean.OrderInfo;
import com.sophon.securitydefence.delegate.ISecurityServiceDelegate;

import java.util.ArrayList;
import java.util.List;

public class SecurityDefenceService {
    private static final SecurityDefenceService INSTANCE = new SecurityDefenceService();

    private SecurityDefenceConfig config;
    private boolean running;
    public final List<OrderInfo> orders = new ArrayList<>();

    public static SecurityDefenceService getInstance() {
        return INSTANCE;
    }

    public String getVersion() {
        return "stand-in";
    }

    /** level is an android.util.Log priority (e.g. 6 for ERROR). */
    public void log(String tag, int level, String msg) {
        Log.println(level, tag, msg);
    }

    public void start(SecurityDefenceConfig config) {
        synchronized (this) {
            this.config = config;
        }
        ISecurityServiceDelegate delegate = delegate();
        if (delegate != null) {
            delegate.onLoad();
        }
    }

    public void startService() {
        ISecurityServiceDelegate delegate;
        synchronized (this) {
            delegate = delegate();
            running = delegate != null;
        }
        if (delegate != null) {
            delegate.onStart();
        }
    }

    public void stopService() {
        ISecurityServiceDelegate delegate;
        synchronized (this) {
            delegate = running ? delegate() : null;
            running = false;
        }
        if (delegate != null) {
            delegate.onStop();
        }
    }

    public void onError(int code, String msg) {
        ISecurityServiceDelegate delegate = delegate();
        if (delegate != null) {
            delegate.onError(code, msg);
        }
    }

    public synchronized void putOrderInfo(OrderInfo orderInfo, long timestamp) {
        orders.add(orderInfo);
    }

    public void putGpsInfo(GpsInfo gpsInfo) {
    }

    public void putSensorData(int sensorType, float[] values, long timestamp) {
    }

    public void putAudioData(short[] data, int length, long startTs, long endTs, int segmentIndex) {
    }

    public void putASRSampleData(short[] data, int length, long startTs, long endTs, int segmentIndex,
                                 String sampleId, String userInfo) {
    }

    public void putASRResult(String dataId, String text, long timestamp) {
    }

    public void putAppState(int state, String extra) {
    }

    private synchronized ISecurityServiceDelegate delegate() {
        return config == null || config.delegate == null ? null : config.delegate.serviceDelegate;
    }
}
