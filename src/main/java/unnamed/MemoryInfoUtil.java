/*
 * Reports the current process's total PSS. Above API 28 it fills a Debug.MemoryInfo directly;
 * otherwise it asks ActivityManager for this pid. A null context, no info or an exception gives
 * null.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Debug;

public class MemoryInfoUtil {
    /**
     * Carries only the total; the per-heap figures read below are not stored.
     */
    public static class MemoryUsage {
        public double totalPss;
    };

    public static MemoryUsage getMemoryInfo(Context context) {
        if (context == null) {
            return null;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        try {
            Debug.MemoryInfo memoryInfo = null;
            if (Build.VERSION.SDK_INT > 28) {
                memoryInfo = new Debug.MemoryInfo();
                Debug.getMemoryInfo(memoryInfo);
            } else {
                Debug.MemoryInfo[] pids = activityManager.getProcessMemoryInfo(new int[]{android.os.Process.myPid()});
                if (pids != null && pids.length > 0) {
                    memoryInfo = pids[0];
                }
            }

            if (memoryInfo != null) {
                MemoryUsage memoryUsage = new MemoryUsage();
                // kb
                memoryUsage.totalPss = memoryInfo.getTotalPss();
                int dalvikPss = memoryInfo.dalvikPss;
                int nativePss = memoryInfo.nativePss;
                int otherPss = memoryInfo.otherPss;
                return memoryUsage;
            }
        } catch (Exception e) {
            Logger2.logStackTrace(e);
        }
        return null;
    }
}
