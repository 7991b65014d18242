/*
 * Funnels sensor, audio, GPS, order, text and result data from any thread onto one HandlerThread,
 * where a SensorDataHandler receives each item as a Message with a numeric what code and a Bundle.
 * The setters only store listeners, and start hands them to the handler, so a listener must be set
 * before start to be seen. A ReentrantReadWriteLock guards the thread and handler. start and stop
 * take the write lock to replace or clear them, while each send method and getAudio take the read
 * lock, so producers can post at the same time but never meet a half-built handler. Before the
 * first start or after stop, sends are dropped and getAudio returns null.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.sophon.securitydefence.bean.GpsInfo;
import com.sophon.securitydefence.bean.IMUInfo;
import com.sophon.securitydefence.bean.OrderInfo;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class DataCenter {
    /**
     * Both fields are replaced by start and cleared by stop, only while the write lock is held;
     * readers test handler for null, not thread.
     */
    public HandlerThread thread;
    public SensorDataHandler handler;
    /**
     * The listener fields are read only inside start. Changing one later does not reach the
     * running handler until start runs again.
     */
    public ResultListener8 resultListener;
    public ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    public ResultCallback sensorListener;
    public EventData imuListener;
    public AudioListener audioListener;
    public DataListener dataListener;
    public GpsEvent orderListener;
    public AsrResult faceListener;
    /**
     * Plain values with getters and setters. Nothing in this class reads them, and the lock does
     * not guard them.
     */
    public String sessionId;
    public int volume;
    public int detectMode;
    public ArrayList<String> dataIds;
    public int verticalDetection;
    public AudioConfig frameCallback;

    public DataCenter() {
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public int getDetectMode() {
        return detectMode;
    }

    public void setDetectMode(int detectMode) {
        this.detectMode = detectMode;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this object's state.
     */
    public ArrayList<String> getDataIds() {
        return dataIds;
    }

    public void setDataIds(ArrayList<String> dataIds) {
        this.dataIds = dataIds;
    }

    public int getVerticalDetection() {
        return this.verticalDetection;
    }

    public void setVerticalDetection(int verticalDetection) {
        this.verticalDetection = verticalDetection;
    }

    /**
     * Each lock call must be paired with its unlock in a finally block, as the methods below do;
     * unlocking a lock the thread does not hold throws IllegalMonitorStateException.
     */
    public final void lockRead() {
        this.lock.readLock().lock();
    }

    public final void unlockRead() {
        this.lock.readLock().unlock();
    }

    public final void lockWrite() {
        this.lock.writeLock().lock();
    }

    public final void unlockWrite() {
        this.lock.writeLock().unlock();
    }

    // Restarts the worker thread and hands all listeners to a fresh handler.
    public void start() {
        lockWrite();

        try {
            // Quitting the old looper discards its queued messages, so anything posted before a
            // restart and not yet handled is lost.
            if (this.thread != null) {
                this.thread.quit();
            }

            // A quit HandlerThread cannot be restarted, so a new one is built. It must be started
            // before getLooper can return the looper the handler needs.
            this.thread = new HandlerThread("DataCenter");
            this.thread.start();
            if(handler != null) {
                this.handler = null;
            }
            // Binding the handler to the new looper makes its message handling run on the
            // DataCenter thread, not on the caller's thread.
            this.handler = new SensorDataHandler(this.thread.getLooper());
            // Each stored listener is passed as it is, null included.
            this.handler.dispatchAsrResult(faceListener);
            this.handler.dispatchOrder(dataListener);
            this.handler.dispatchGpsEvent(orderListener);
            this.handler.dispatchSensorEvent(resultListener);
            this.handler.dispatchText(sensorListener);
            this.handler.dispatchEvent(imuListener);
            this.handler.dispatchMessage(audioListener);
            this.handler.dispatchAudioConfig(frameCallback);
        } finally {
            this.unlockWrite();
        }

    }
    
    public void setFaceListener(AsrResult faceListener) {
        this.faceListener = faceListener;
    }

    public void setDataListener(DataListener dataListener) {
        this.dataListener = dataListener;
    }

    public void setOrderListener(GpsEvent listener) {
        this.orderListener = listener;
    }

    public void setResultListener(ResultListener8 listener) {
        this.resultListener = listener;
    }

    public void setSensorListener(ResultCallback listener) {
        this.sensorListener = listener;
    }

    public void setImuListener(EventData listener) {
        this.imuListener = listener;
    }

    public void setAudioListener(AudioListener listener) {
        this.audioListener = listener;
    }

    public void setFrameCallback(AudioConfig callback){
        this.frameCallback = callback;
    }

    /**
     * Pending messages are removed before the thread quits, so nothing queued runs after stop.
     * Calling stop twice does no harm, because both fields are null-checked.
     */
    public void stop() {
        lockWrite();
        try {
            if (this.handler != null) {
                // A null token removes every callback and message on this handler.
                this.handler.removeCallbacksAndMessages((Object)null);
                this.handler = null;
            }

            if (this.thread != null) {
                this.thread.quit();
                this.thread = null;
            }
        } finally {
            this.unlockWrite();
        }
    }

    /**
     * Each send method follows the same pattern. It takes the read lock and drops the data if no
     * handler exists. Otherwise it fills a Bundle, attaches it to a Message and enqueues it, and
     * the handler switches on what to know which keys to read. Here what is 4, with keys data_type
     * and result.
     */
    public void sendResult(String dataType, String result) {
        this.lockRead();

        try {
            if (this.handler == null) {
                return;
            }

            // obtainMessage returns a pooled Message already targeted at this handler.
            Message msg = this.handler.obtainMessage();
            msg.what = 4;
            Bundle data = new Bundle();
            data.putString("data_type", dataType);
            data.putString("result", result);
            msg.setData(data);
            this.handler.sendMessage(msg);
        } finally {
            this.unlockRead();
        }

    }

    /**
     * What code 5: the error code, face id and timestamp travel under the keys code, value and
     * timestamp.
     */
    public void sendCode(int errCode, String faceId, long timestamp) {
        this.lockRead();

        try {
            if (this.handler == null) {
                return;
            }

            Message msg = this.handler.obtainMessage();
            msg.what = 5;
            Bundle data = new Bundle();
            data.putInt("code", errCode);
            data.putString("value", faceId);
            data.putLong("timestamp", timestamp);
            msg.setData(data);
            this.handler.sendMessage(msg);
        } finally {
            this.unlockRead();
        }

    }

    /**
     * What code 6: the type argument is stored under the key id.
     */
    public void sendText(String type, String text, long timestamp) {
        this.lockRead();

        try {
            if (this.handler == null) {
                return;
            }

            Message msg = this.handler.obtainMessage();
            msg.what = 6;
            Bundle data = new Bundle();
            data.putString("id", type);
            data.putString("text", text);
            data.putLong("timestamp", timestamp);
            msg.setData(data);
            this.handler.sendMessage(msg);
        } finally {
            this.unlockRead();
        }

    }

    /**
     * Codes 7, 8 and 9 each carry one IMUInfo with only the matching array filled and the other
     * two null. Each sensor also has its own key, so the handler can tell accelerometer, gyroscope
     * and magnetometer samples apart.
     */
    public void sendAcc(float[] acc, long timestamp) {
        this.lockRead();

        try {
            if (this.handler == null) {
                return;
            }

            Message msg = this.handler.obtainMessage();
            msg.what = 7;
            Bundle data = new Bundle();
            // For example, an accelerometer sample becomes IMUInfo(acc, null, null, timestamp)
            // under imu_acc_info.
            IMUInfo imu = new IMUInfo(acc, (float[])null, (float[])null, timestamp);
            data.putSerializable("imu_acc_info", imu);
            msg.setData(data);
            this.handler.sendMessage(msg);
        } finally {
            this.unlockRead();
        }

    }

    public void sendGyro(float[] gyro, long timestamp) {
        this.lockRead();

        try {
            if (this.handler == null) {
                return;
            }

            Message msg = this.handler.obtainMessage();
            msg.what = 8;
            Bundle data = new Bundle();
            IMUInfo imu = new IMUInfo((float[])null, gyro, (float[])null, timestamp);
            data.putSerializable("imu_gyr_info", imu);
            msg.setData(data);
            this.handler.sendMessage(msg);
        } finally {
            this.unlockRead();
        }

    }

    public void sendMag(float[] mag, long timestamp) {
        this.lockRead();

        try {
            if (this.handler == null) {
                return;
            }

            Message msg = this.handler.obtainMessage();
            msg.what = 9;
            Bundle data = new Bundle();
            IMUInfo imu = new IMUInfo((float[])null, (float[])null, mag, timestamp);
            data.putSerializable("imu_mag_info", imu);
            msg.setData(data);
            this.handler.sendMessage(msg);
        } finally {
            this.unlockRead();
        }

    }

    /**
     * What code 1: the vadStatus argument is stored under the key audio_id. len is sent next to
     * the whole buffer, and the buffer is not cut to that length here.
     */
    public void sendAudio(short[] buffer, int len, long start_time, long end_time, int vadStatus) {
        this.lockRead();

        try {
            if (this.handler == null) {
                return;
            }

            Message msg = this.handler.obtainMessage();
            msg.what = 1;
            Bundle data = new Bundle();
            data.putShortArray("audio_data", buffer);
            data.putInt("len", len);
            data.putLong("start_time", start_time);
            data.putLong("end_time", end_time);
            data.putInt("audio_id", vadStatus);
            msg.setData(data);
            this.handler.sendMessage(msg);
        } finally {
            this.unlockRead();
        }

    }

    /**
     * What code 2: the GpsInfo is stored as a Serializable under gps_info.
     */
    public void sendGps(GpsInfo gpsInfo) {
        this.lockRead();

        try {
            if (this.handler == null) {
                return;
            }

            Message msg = this.handler.obtainMessage();
            msg.what = 2;
            Bundle data = new Bundle();
            data.putSerializable("gps_info", gpsInfo);
            msg.setData(data);
            this.handler.sendMessage(msg);
        } finally {
            this.unlockRead();
        }

    }

    /**
     * What code 10 carries the order together with its timestamp.
     */
    public void sendOrder(OrderInfo order, long timestamp) {
        this.lockRead();

        try {
            if (this.handler == null) {
                return;
            }

            Message msg = this.handler.obtainMessage();
            msg.what = 10;
            Bundle data = new Bundle();
            data.putSerializable("order_info", order);
            data.putLong("timestamp", timestamp);
            msg.setData(data);
            this.handler.sendMessage(msg);
        } finally {
            this.unlockRead();
        }

    }

    /**
     * What code 11 uses the same keys as sendAudio and adds data_id from audioId and extra_info
     * from Ids.
     */
    public void sendAudioWithIds(short[] buffer, int len, long start_time, long end_time, int vadStatus, String audioId, String Ids) {
        this.lockRead();

        try {
            if (this.handler == null) {
                return;
            }

            Message msg = this.handler.obtainMessage();
            msg.what = 11;
            Bundle data = new Bundle();
            data.putShortArray("audio_data", buffer);
            data.putInt("len", len);
            data.putLong("start_time", start_time);
            data.putLong("end_time", end_time);
            data.putInt("audio_id", vadStatus);
            data.putString("data_id", audioId);
            data.putString("extra_info", Ids);
            msg.setData(data);
            this.handler.sendMessage(msg);
        } finally {
            this.unlockRead();
        }

    }

    /**
     * Unlike the send methods, this runs getAudioByTime on the caller's thread while holding the
     * read lock, so a stop or start waits until it returns. A null result means no handler is
     * running.
     */
    public short[] getAudio(long start, long end) {
        this.lockRead();

        short[] audio;
        try {
            if (this.handler == null) {
                return null;
            }

            audio = this.handler.getAudioByTime(start, end);
        } finally {
            this.unlockRead();
        }

        return audio;
    }
}
