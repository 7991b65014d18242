/*
 * Checks whether the app runs under a debugger or otherwise unsafe conditions, and ends the
 * process when it does. isEnvironmentUnsafe combines five checks: the manifest debuggable flag,
 * Debug.isDebuggerConnected, known debugger process names, a nonzero TracerPid in /proc, and
 * SecurityChecker. startSafeGuard runs that combined check once immediately, then repeats it every
 * 300 ms on a background thread that never ends on its own.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Debug;

import com.autonavi.utils.io.IOUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.List;
import java.util.Locale;

public class DebuggerDetector {
    /**
     * 检测调试进程（检测TracerPid）
     */
    public static boolean isTracerPidPresent() {
        BufferedReader reader = null;
        try {
            // Reads this process's status file, where a line such as "TracerPid:\t0" names the
            // tracing process. Any value other than 0 means the process is being traced.
            String statusName = String.format(Locale.US, "/proc/%d/status", android.os.Process.myPid());
            File file = new File(statusName);
            reader = new BufferedReader(new FileReader(file));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.contains("TracerPid")) {
                    String[] strings = line.split(":");
                    // Lines that do not split into exactly two parts on ':' are skipped. A read or
                    // parse exception is logged, and the method then returns false.
                    if (strings.length == 2) {
                        int pid = Integer.parseInt(strings[1].trim());
                        if (0 != pid) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger2.logStackTrace(e);
        } finally {
            IOUtil.closeQuietly(reader);
        }
        return false;
    }

    /**
     * 启动监测线程
     */
    public static void startSafeGuard(final Context context) {
        // 先立即检测一次，因为环境是可能在运行的时候就开启了调试的
        if (isEnvironmentUnsafe(context)) {
            System.exit(0);
        }
        // 每间隔300一次检测是否进入调试模式
        Thread safeGuardThread = new Thread(() -> {
            for (;;) {
                try {
                    Thread.sleep(300);
                    if (isEnvironmentUnsafe(context)) {
                        System.exit(0);
                    }
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }, "SafeGuardThread");
        safeGuardThread.start();
    }

    public static boolean isEnvironmentUnsafe(Context context) {
        // Evaluation stops at the first check that returns true, so later checks, including the
        // /proc read, run only when the earlier ones pass.
        return isDebuggable(context) ||
                Debug.isDebuggerConnected() ||
                hasDebuggerProcess(context) ||
                isTracerPidPresent() || SecurityChecker.isUnsafe(context);
    }

    /**
     * 查询程序进程
     */
    public static boolean hasDebuggerProcess(Context context) {
        // Check if debugger process is running
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
            // Matching is by substring, so any process name containing "gdb" matches, including
            // names that merely contain it.
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                String processName = process.processName;
                if (processName.contains("android_server")
                        || processName.contains("gdbserver")
                        || processName.contains("ldb_server")
                        || processName.contains("gdb")) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isDebuggable(Context context) {
        boolean debuggable = false;
        try {
            ApplicationInfo appinfo = context.getApplicationInfo();
            // Reads FLAG_DEBUGGABLE from the installed ApplicationInfo. Any exception leaves the
            // result false.
            debuggable = (0 != (appinfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Exception e) {
            // treated as not debuggable
        }
        return debuggable;
    }
}
