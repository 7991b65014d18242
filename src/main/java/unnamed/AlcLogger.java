/*
 * Every record goes through the synchronized record method, which filters by level, mirrors to the
 * system log, and appends a timestamped line to the file that file() picks. The static state is
 * shared by all callers. file() starts a new file once the current one reaches the size limit, and
 * trim() deletes the oldest files before that new file is begun.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.autonavi.jni.alc.inter.IALCCloudStrategy;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

/**
 * The app's log collector (in place of the native ALC one). Once started (after the privacy
 * agreement) it appends each record at or above the log level to files in the configured folder,
 * starting a new file when one reaches the size limit and keeping at most the configured number
 * of files; when the config is enabled, records also go to the system log. Before it is started,
 * records go to the system log only.
 */
public final class AlcLogger {
    private static final String TAG = "AlcLogger";
    // android.util.Log levels: VERBOSE 2 .. ASSERT 7; fatal records use ASSERT.
    private static final int FATAL = Log.ASSERT;

    private static LogConfig3 config;
    private static File dir;
    private static File current;
    private static int logLevel = Log.INFO;

    private AlcLogger() {
    }

    public static synchronized void init(Context context, LogConfig3 logConfig, IALCCloudStrategy strategy) {
        config = logConfig;
        dir = new File(logConfig.getLogPath());
        dir.mkdirs();
        // Forgetting the current file makes the next record start a fresh file in the new folder.
        current = null;
    }

    public static synchronized void setLogLevel(int level) {
        logLevel = level;
    }

    public static synchronized boolean isStarted() {
        return config != null;
    }

    /**
     * The tag is passed as record's group, and the module as its tag.
     */
    public static void fatal(String tag, String module, String msg) {
        record(FATAL, tag, module, msg);
    }

    /**
     * The flight id becomes the tag; for example, fltId 12 and logKey 3 give a line that starts
     * "statistic|12|key=3 page=...".
     */
    public static void logStatistic(int fltId, int logKey, String page, String arg, String uid, int value) {
        record(Log.INFO, "statistic", String.valueOf(fltId),
                "key=" + logKey + " page=" + page + " arg=" + arg + " uid=" + uid + " value=" + value);
    }

    /**
     * Records one line of the group under the tag.
     */
    public static synchronized void record(int level, String group, String tag, String msg) {
        if (level < logLevel) {
            return;
        }
        String line = group + "|" + tag + "|" + msg;
        // Before init, every record reaches the system log; after init, only when the config is
        // enabled.
        if (config == null || config.isEnabled()) {
            Log.println(Math.min(level, Log.ASSERT), TAG, line);
        }
        if (config == null) {
            return;
        }
        try {
            File file = file();
            try (FileWriter out = new FileWriter(file, true)) {
                out.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()));
                out.write(' ');
                out.write(line);
                out.write('\n');
            }
        } catch (IOException e) {
            // A failed write is reported to the system log and that record is lost; callers never
            // see the error.
            Log.w(TAG, "cannot write log", e);
        }
    }

    private static File file() {
        int maxSize = config.getMaxFileSize() > 0 ? config.getMaxFileSize() : LogConfig3.DEFAULT_MAX_FILE_SIZE;
        // A file not yet created has length 0, so it is kept. The size is checked before writing,
        // so a file can pass the limit by one line.
        if (current == null || current.length() >= maxSize) {
            dir.mkdirs();
            current = new File(dir, config.getLogName() + "_" + System.currentTimeMillis() + ".log");
            // Trimming runs after the name is chosen but before the file exists, so the new file
            // is not counted.
            trim();
        }
        return current;
    }

    // Keeps the newest files, at most the configured number (counting the one being started).
    private static void trim() {
        int maxFiles = config.getMaxFiles() > 0 ? config.getMaxFiles() : LogConfig3.DEFAULT_MAX_FILES;
        File[] files = dir.listFiles((d, name) -> name.endsWith(".log"));
        if (files == null || files.length < maxFiles) {
            return;
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        // Deletes the oldest files.length - maxFiles + 1 files; for example, with a limit of 5 and
        // 5 files, one is deleted, leaving 4 plus the new one.
        for (int i = 0; i <= files.length - maxFiles; i++) {
            files[i].delete();
        }
    }
}
