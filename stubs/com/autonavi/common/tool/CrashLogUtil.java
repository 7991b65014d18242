// Stand-in for the crash SDK's entry point (com.autonavi.common.tool, not served): holds what the app
// hands it; no crash handler is installed.
package com.autonavi.common.tool;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class CrashLogUtil {
    public static IDumpDataSourceControler controler;
    public static OnInstallErrorListener installErrorListener;
    public static String crashNotifyFilePath;
    public static boolean initialized;

    public static void setController(IDumpDataSourceControler c) {
        controler = c;
    }

    public static IDumpDataSourceControler getControler() {
        return controler;
    }

    public static void initCrashLog() {
        initialized = true;
    }

    public static void setOnInstallErrorListener(OnInstallErrorListener listener) {
        installErrorListener = listener;
    }

    public static void setCrashNotifyFilePath(String path) {
        crashNotifyFilePath = path;
    }

    /** Appends the flag text to each existing file. */
    public static void appendUploadFlag(File[] files, String flag) {
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f == null || !f.exists()) {
                continue;
            }
            try (FileWriter w = new FileWriter(f, true)) {
                w.write(flag);
            } catch (IOException ignored) {
            }
        }
    }
}
