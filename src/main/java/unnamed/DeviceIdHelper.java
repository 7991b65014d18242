/*
 * Returns an ID string from a lazily created OaidSource, and may only be called off the main
 * thread. getDeviceId checks the context and the thread, calls init once to build the source
 * through OaidSourceFactory, then asks that source for the value. Any exception from the source
 * becomes a null result.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

/**
 * 获取设备ID工具类
 */
public class DeviceIdHelper {

    /**
     * 是否已经初始化
     */
    public static boolean initialized;
    /**
     * 设备ID接口
     */
    public static OaidSource helper;


    /**
     * 获取设备ID，不能在主线程调用
     */
    public static synchronized String getDeviceId(Context context) {
        if (context == null) {
            throw new RuntimeException("Context is null");
        }

        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot be called from the main thread");
        }

        init(context);

        if (helper != null) {
            try {
                return helper.getOaid(context);
            } catch (Exception e) {
            }
        }

        return null;
    }

    /**
     * 初始化操作
     */
    public static void init(Context context) {
        // The initialized flag stops any retry: if OaidSourceFactory.create returns null, helper
        // stays null for the life of the process and getDeviceId keeps returning null.
        if (helper == null && !initialized) {
            synchronized (DeviceIdHelper.class) {
                if (helper == null && !initialized) {
                    helper = OaidSourceFactory.create(context);
                    initialized = true;
                }
            }
        }
    }
}
