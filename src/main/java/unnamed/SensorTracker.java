/*
 * Forwards accelerometer, gyroscope and magnetometer readings to a SensorCallback. The constructor
 * looks up each default sensor once, and startListening registers this object for every sensor
 * present. onSensorChanged copies the x, y and z values and routes them by sensor type, and
 * stopListening or release unregisters it. The registered flag makes repeated start or stop calls
 * no-ops.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 传感器跟踪器，用于监听和处理设备传感器数据
 * 支持加速度计、陀螺仪和磁力计数据的采集与回调
 */
public class SensorTracker implements SensorEventListener {

    public final Context context;
    public SensorManager sensorManager;
    public Sensor accelerometer;
    public Sensor gyroscope;
    public Sensor magnetometer;

    public SensorCallback callback;

    public boolean registered;

    /**
     * 构造函数
     * @param context Android 上下文
     */
    public SensorTracker(Context context) {
        this.context = context;
        sensorManager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);
        // getDefaultSensor returns null when the device lacks that sensor, and startListening then
        // skips it.
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
    }

    /**
     * 停止监听传感器事件
     * 释放传感器资源，停止数据采集
     */
    public void stopListening() {
        if (!registered) {
            return;
        }
        if (null == sensorManager) {
            return;
        }
        // One call unregisters this listener from all three sensors.
        sensorManager.unregisterListener(this);
        registered = false;
    }

    /**
     * 设置回调接口并开始监听传感器事件
     * @param callback 传感器数据回调接口
     */
    public void setCallbackAndStart(SensorCallback callback) {
        // The callback is set before registering, so the first events already reach it.
        this.callback = callback;
        startListening();
    }

    /**
     * 开始监听传感器事件
     * 注册加速度计、陀螺仪和磁力计监听器
     */
    public void startListening() {
        if (registered) {
            return;
        }
        if (null == sensorManager) {
            return;
        }
        if (null != accelerometer) {
            // Each sensor is requested at SENSOR_DELAY_GAME, so all three feed callbacks at the
            // same requested rate.
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        }
        if (null != gyroscope) {
            sensorManager.registerListener(this, gyroscope, SensorManager.SENSOR_DELAY_GAME);
        }
        if (null != magnetometer) {
            sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_GAME);
        }
        // Set even when no sensor exists, so later starts stay no-ops until stopListening runs.
        registered = true;
    }

    /**
     * 传感器数据变化回调方法
     * @param event 传感器事件，
     * 包含传感器类型和数值数据
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        // Any exception, for example an event with fewer than three values, is swallowed without
        // logging.
        try {
            // A fresh three-element array per event means callbacks can keep it, since the
            // framework owns the event's own values array.
            float[] values = new float[3];
            values[0] = event.values[0];
            values[1] = event.values[1];
            values[2] = event.values[2];
            switch (event.sensor.getType()) {
                case Sensor.TYPE_ACCELEROMETER : {
                    if (null != callback) {
                        callback.onAccelerometer(values);
                    }
                } break;

                case Sensor.TYPE_GYROSCOPE : {
                    if (null != callback) {
                        callback.onGyroscope(values);
                    }
                } break;

                case Sensor.TYPE_MAGNETIC_FIELD: {
                    if (null != callback) {
                        callback.onMagnetometer(values);
                    }
                } break;
            }
        } catch (Exception e) {

        }
    }

    /**
     * 传感器精度变化回调方法
     * @param sensor 发生精度变化的传感器
     * @param accuracy 精度级别
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * 传感器数据回调接口
     * 用于接收传感器数值数据的回调
     */
    public interface SensorCallback {
        /**
         * 加速度计数据回调
         * @param values 加速度计数值数组，包含 X、Y、Z 轴的加速度
         */
        void onAccelerometer(float[] values);

        /**
         * 磁力计数据回调
         * @param values 磁力计数值数组，包含 X、Y、Z 轴的磁场强度
         */
        void onMagnetometer(float[] values);

        /**
         * 陀螺仪数据回调
         * @param values 陀螺仪数值数组，包含 X、Y、Z 轴的角速度
         */
        void onGyroscope(float[] values);
    }

    /**
     * 释放资源
     * 停止传感器监听并清除回调接口
     */
    public void release() {
        // The callback is cleared first, so events still delivered before unregistering are
        // ignored.
        callback = null;
        this.stopListening();
    }
}
