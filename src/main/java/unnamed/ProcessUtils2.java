/*
 * Finds the name of the running process and whether it is the app's main process, caching both in
 * static fields. getProcessName tries Application.getProcessName on API 28 and later, then
 * reflection on ActivityThread, then /proc/pid/cmdline, stopping at the first non-empty answer.
 * checkMainProcess compares that name with the package name and falls back to the ActivityManager
 * process list when no name is found.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * 进程工具类
 */
public class ProcessUtils2 {

  /**
   * null means not yet determined; once set, the value is returned for the rest of the process's
   * life.
   */
  public static Boolean isMainProcess = null;

  /**
   * Only a non-empty value short-circuits getProcessName; a null or empty value triggers a fresh
   * lookup.
   */
  public static String cachedProcessName;

  /**
   * 读取进程信息
   *
   * @return 当前进程信息
   */
  @Nullable
  public static String readProcCmdline() {
    BufferedReader cmdlineReader = null;
    String processName = null;
    try {
      File procFile = new File("/proc/" + android.os.Process.myPid() + "/cmdline");
      cmdlineReader = new BufferedReader(new FileReader(procFile));
      // trim strips every char up to U+0020, which removes the NUL characters that end cmdline; a
      // null line throws, is swallowed and gives null.
      processName = cmdlineReader.readLine().trim();
    } catch (Throwable ignore) {
    } finally {
      if (cmdlineReader != null) {
        try {
          cmdlineReader.close();
        } catch (IOException ignore) {
        }
      }
    }
    return processName;
  }

  /**
   * 是否在主进程
   *
   * @param application 对象
   * @return 结果
   */
  public static boolean checkMainProcess(Application application) {
    // A name equal to the package, ignoring case, means the main process, so com.example is main
    // and com.example:push is not.
    if (isMainProcess == null) {
      final String packageName = application.getPackageName();
      String processName = getProcessName(application);
      if (processName != null) {
        isMainProcess = processName.equalsIgnoreCase(packageName);
      } else {
        // Fallback when no name could be found: true only if the process listed under the package
        // name has this pid.
        isMainProcess = isCurrentRunningProcess(application, packageName);
      }
    }
    return isMainProcess;
  }

  /**
   * 通过反射获取当前进程名称，为了安全起见，使用try/catch兜底。
   *
   * @return 当前进程
   */
  public static String getCurrentProcessName() {
    String currentProcessName = null;
    try {
      Class<?> activityThread =
          Class.forName(
              "android.app.ActivityThread",
              false,
              Application.class.getClassLoader());
      // currentProcessName is static, hence the null receiver; any failure or a non-String result
      // leaves null.
      Method getProcessName = activityThread.getDeclaredMethod("currentProcessName");
      getProcessName.setAccessible(true);
      Object o = getProcessName.invoke(null);
      if (o instanceof String) {
        currentProcessName = (String) o;
      }
    } catch (Throwable ignore) {
    }

    return currentProcessName;
  }

  /**
   * 当前进程
   *
   * @param context 对象
   * @return 进程名称
   */
  public static String getProcessName(Context context) {
    if (!TextUtils.isEmpty(cachedProcessName)) {
      return cachedProcessName;
    }
    cachedProcessName = getProcessNameFromSystem();
    if (!TextUtils.isEmpty(cachedProcessName)) {
      return cachedProcessName;
    }
    cachedProcessName = getCurrentProcessName();
    if (!TextUtils.isEmpty(cachedProcessName)) {
      return cachedProcessName;
    }
    cachedProcessName = readProcCmdline();
    return cachedProcessName;
  }

  /**
   * 当前进程
   *
   * @param application 对象
   * @param processName 进程名称
   * @return 结果
   */
  public static boolean isCurrentRunningProcess(Application application, String processName) {
    boolean isCurrentProcess = false;
    int myPid = android.os.Process.myPid();
    ActivityManager activityManager =
        (ActivityManager)
            application.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
    List<ActivityManager.RunningAppProcessInfo> runningProcess =
        activityManager.getRunningAppProcesses();
    // The first process whose name matches decides the result; no match leaves false.
    for (ActivityManager.RunningAppProcessInfo process : runningProcess) {
      if (process.processName.equalsIgnoreCase(processName)) {
        isCurrentProcess = process.pid == myPid;
        break;
      }
    } // end for
    return isCurrentProcess;
  }

  /**
   * 系统当前进程名称，API>=28
   *
   * @return String
   */
  @Nullable
  public static String getProcessNameFromSystem() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      return Application.getProcessName();
    }
    return null;
  }
}
