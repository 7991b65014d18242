/*
 * Returns a snapshot of system memory from ActivityManager. If the service is missing, the
 * MemoryInfo comes back unfilled. Any throwable gives null, so callers must check for null.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;

public class MemoryInfoUtil2 {

    public static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE); //创建了一个activity管理器
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            if (activityManager != null) {
                activityManager.getMemoryInfo(info); //调用它的getMemoryInfo(outInfo)方法把当前内存的信息存入到info中，之后就可以直接从它的属性中取数据了
            }
            return info;
        } catch (Throwable th) {
            return null;
        }
    }
}
