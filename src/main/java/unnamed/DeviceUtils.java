/*
 * Reads device facts from sysfs files, /proc/cpuinfo, Android system services, build fields and
 * the output of a one-shot `top` run, and keeps some results in public static fields so later
 * calls skip the I/O. getMaxCpuFreq walks the cores counted by getCpuCoreCount, which relies on
 * CpuFileFilter. getBatteryCapacityCached wraps getBatteryCapacity with a one-minute window.
 * getCpuUsageIfSupported gates getCpuUsageFromTop, which uses findCpuColumn to locate the CPU
 * column before reading this process's row. Failures mostly yield 0, an empty string or false,
 * except isFineLocationAllowed, which yields true.
 */
package unnamed;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.BatteryManager;
import android.os.Binder;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.regex.Pattern;

public class DeviceUtils {
    /**
     * Largest cpuinfo_max_freq seen across cores; while it stays 0, getMaxCpuFreq reads the files
     * again on every call.
     */
    public static int maxCpuFreq = 0;
    public static int batteryLevel = 0;
    /**
     * SystemClock.elapsedRealtime() in milliseconds of the last battery read; 0 means no read has
     * happened yet.
     */
    public static long lastBatteryTime = 0;
    /**
     * Text after the "Hardware" key of /proc/cpuinfo; while empty, getHardware rereads the file.
     */
    public static String hardware = "";

    /**
     * Counts entries of /sys/devices/system/cpu accepted by CpuFileFilter; if listFiles returns
     * null, the NullPointerException is caught and 0 comes back.
     */
    public static int getCpuCoreCount() {
        try {
            File cpuDir = new File("/sys/devices/system/cpu/");
            File[] cpuFiles = cpuDir.listFiles(new CpuFileFilter());
            return cpuFiles.length;
        } catch (Throwable e) {
            return 0;
        }
    }

    /**
     * Keeps the highest per-core value, so files holding "1800000\n" and "2400000\n" give 2400000;
     * a positive result is returned from the cache after that.
     */
    public static int getMaxCpuFreq() {
        if (maxCpuFreq > 0) {
            return maxCpuFreq;
        }
        FileInputStream fis = null;
        try {
            int cpuCount = getCpuCoreCount();
            byte[] buffer = new byte[128];
            for (int i = 0; i < cpuCount; i++) {
                String cpuCoreFreq = "/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq";
                File freqFile = new File(cpuCoreFreq);
                if (freqFile.exists()) {
                    fis = new FileInputStream(freqFile);
                    try {
                        fis.read(buffer);
                        int k = 0;
                        // Counts the leading ASCII digits; the newline after the number ends the
                        // scan, so k is the number's length.
                        while (buffer[k] >= '0' && buffer[k] <= '9' && k < 128) {
                            k++;
                        }
                        // With no leading digits, parseInt("") throws NumberFormatException, which
                        // the catch swallows so that core is skipped.
                        Integer freq = Integer.parseInt(new String(buffer, 0, k));
                        if (freq > maxCpuFreq) {
                            maxCpuFreq = freq;
                        }
                    } catch (NumberFormatException e) {
                    } finally {
                        fis.close();
                    }
                }
            }
        } catch (IOException e) {
            // An I/O failure on any core also drops values already taken from earlier cores, and
            // the method returns 0.
            maxCpuFreq = 0;
        }
        return maxCpuFreq;
    }

    /**
     * Returns the value of the first /proc/cpuinfo line whose trimmed key is "Hardware"; for
     * "Hardware\t: ABC" that is "ABC".
     */
    public static String getHardware() {
        if (!TextUtils.isEmpty(hardware)) {
            return hardware;
        }
        try {
            FileReader fileReader = new FileReader("/proc/cpuinfo");
            BufferedReader bufferedReader = new BufferedReader(fileReader);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                if (TextUtils.isEmpty(line)){
                    continue;
                }
                // A limit of 2 keeps any later ": " inside the value instead of splitting it
                // again.
                String[] lineInfo = line.split(":\\s+", 2);
                if (!TextUtils.equals(lineInfo[0].trim(),"Hardware")){
                    continue;
                }
                hardware = lineInfo[1];
                break;
            }
            bufferedReader.close();
            fileReader.close();
        } catch (IOException e) {
        }
        return hardware;
    }

    /**
     * Asks AppOpsManager about the fine-location op for the calling uid and this package; API 29
     * and later use unsafeCheckOpNoThrow, older levels checkOpNoThrow.
     */
    public static boolean isFineLocationAllowed(Context context) {
        try {
            AppOpsManager appOpsManager = (AppOpsManager) context.getApplicationContext().getSystemService(Context.APP_OPS_SERVICE);
            int raw;
            if (Build.VERSION.SDK_INT >= 29) {
                raw = appOpsManager.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_FINE_LOCATION, Binder.getCallingUid(), context.getPackageName());
            } else {
                raw = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_FINE_LOCATION, Binder.getCallingUid(), context.getPackageName());
            }
            // MODE_ALLOWED and MODE_FOREGROUND are counted as allowed.
            return raw == AppOpsManager.MODE_ALLOWED || raw == AppOpsManager.MODE_FOREGROUND;
        } catch (Throwable e) {
            // Any failure is logged and reported as allowed.
            Logger2.logStackTrace(e);
            return true;
        }
    }

    /**
     * Battery percentage from BatteryManager's capacity property; any throwable leaves 0.
     */
    public static int getBatteryCapacity(Context context) {
        int capacity = 0;
        try {
            BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            capacity = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        } catch (Throwable e) {
        }
        return capacity;
    }

    /**
     * Upper-cases model and brand with the default locale, then requires a matching model or brand
     * substring and a non-empty ro.miui.ui.version.name read through SystemPropertiesUtil.
     */
    public static boolean isXiaomiMiui() {
        String model = Build.MODEL.toUpperCase(Locale.getDefault());
        String brand = Build.BRAND.toUpperCase(Locale.getDefault());
        if (!TextUtils.isEmpty(model) && (model.contains("MI") || model.contains("HM") || (!TextUtils.isEmpty(brand) && brand.contains("XIAOMI")))) {
            String miuiVersion = SystemPropertiesUtil.getSystemProperty("ro.miui.ui.version.name");
            return !TextUtils.isEmpty(miuiVersion);
        }
        return false;
    }

    /**
     * Reuses the level for under 60,000 ms: a read at 100,000 ms serves calls up to 159,999 ms,
     * and a call at 160,000 ms reads again. Because getBatteryCapacity turns its errors into 0, a
     * failed read is cached like a real one.
     */
    public static int getBatteryCapacityCached(Context context) {
        if (lastBatteryTime > 0 && SystemClock.elapsedRealtime() - lastBatteryTime < 60 * 1000) {
            return batteryLevel;
        }
        try {
            batteryLevel = getBatteryCapacity(context);
            lastBatteryTime = SystemClock.elapsedRealtime();
        } catch (Exception e) {
            Logger2.logStackTrace(e);
            return 0;
        }
        return batteryLevel;
    }

    /**
     * Loads the class by reflection and calls its static getOsBrand; the receiver passed to invoke
     * is ignored for a static method. A missing class or method ends in the catch and false.
     */
    public static boolean isHarmonyOs() {
        try {
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            Method getOsBrandMethod = buildExClass.getMethod("getOsBrand");
            Object osBrand = getOsBrandMethod.invoke(buildExClass);
            return "harmony".equals(osBrand);
        } catch (Throwable e) {
        }
        return false;
    }

    public static int getCpuUsageIfSupported() {
        // Below Android O this returns 0 without starting a process.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return 0;
        }
        return getCpuUsageFromTop();
    }

    /**
     * Parses the CPU column of the first `top` row that starts with this process id and divides it
     * by availableProcessors, so 150.0 on 8 cores gives (int) 18.75 = 18. No matching row or any
     * error gives 0, and the process is destroyed in the finally block either way.
     */
    public static int getCpuUsageFromTop() {
        Process process = null;
        try {
            int cpuUsage = 0;
            process = Runtime.getRuntime().exec("top -n 1");
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            int pos = -1;
            while ((line = bufferedReader.readLine()) != null) {
                line = line.trim();
                if (TextUtils.isEmpty(line)) {
                    continue;
                }
                int tempPos = findCpuColumn(line);
                // Every line containing "CPU" resets pos, so the last such line before this
                // process's row decides the column.
                if (tempPos != -1) {
                    pos = tempPos;
                    // A header such as "S[%CPU]" joins the state and CPU columns; rows keep them apart.
                    if (line.split("\\s+")[tempPos].indexOf('[') > 0) {
                        pos++;
                    }
                    continue;
                }
                boolean isMypid = line.startsWith(String.valueOf(android.os.Process.myPid()));
                if (isMypid) {
                    if (pos == -1) {
                        continue;
                    }
                    String[] values = line.split("\\s+");
                    if (values.length <= pos) {
                        continue;
                    }
                    String targetCpuUsage = values[pos];
                    // Removes a trailing percent sign, so "12%" parses as 12.
                    if (targetCpuUsage.endsWith("%")) {
                        targetCpuUsage = targetCpuUsage.substring(0, targetCpuUsage.lastIndexOf("%"));
                    }
                    float totalCpuUsage = Float.parseFloat(targetCpuUsage);
                    // 对于多核 CPU 机子，按核数做一下占比
                    int cpuCount = Runtime.getRuntime().availableProcessors();
                    cpuUsage = (int) (totalCpuUsage / cpuCount);
                    break;
                }
            }
            return cpuUsage;
        } catch (Throwable e) {
            // ignore
        } finally {
            if (null != process) {
                process.destroy();
            }
        }
        return 0;
    }

    /**
     * Returns the index of the first whitespace-separated token containing "CPU", or -1. For "PID
     * USER PR NI VIRT RES SHR S[%CPU] %MEM" it returns 7, and the caller shifts that to 8.
     */
    public static int findCpuColumn(String line) {
        if (!line.contains("CPU")) {
            return -1;
        }
        int cpuIndex = -1;
        String[] values = line.split("\\s+");
        for (int i = 0; i < values.length; i++) {
            if (values[i].contains("CPU")) {
                cpuIndex = i;
                break;
            }
        }
        return cpuIndex;
    }

    /**
     * Pattern.matches needs the whole name to match, so only cpu0 through cpu9 are accepted;
     * cpu10, cpufreq and cpuidle are not.
     */
    public static class CpuFileFilter implements FileFilter {
        @Override
        public boolean accept(File pathname) {
            try {
                if (Pattern.matches("cpu[0-9]", pathname.getName())) {
                    return true;
                }
            } catch (Throwable ignored) {
            }
            return false;
        }
    }

}
