/*
 * Writes one entry per call to a single file that grows over time.
 */
package unnamed;

import android.app.Application;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Saves a class-loading crash's stack trace to the app's files dir (crash_info.txt), appended
 * after earlier ones.
 */
public class CrashInfoSaver {
    public final Application application;

    public CrashInfoSaver(Application application) {
        this.application = application;
    }

    public void save(Throwable e) {
        File file = new File(application.getFilesDir(), "crash_info.txt");
        // FileWriter in append mode keeps earlier entries, and each entry is a
        // System.currentTimeMillis line followed by the trace. PrintWriter does not throw on write
        // errors, and a failure to open the file is logged and dropped, so save never throws.
        try (PrintWriter w = new PrintWriter(new FileWriter(file, true))) {
            w.println(System.currentTimeMillis());
            e.printStackTrace(w);
        } catch (Exception ex) {
            Log.w("CrashInfoSaver", "save failed", ex);
        }
    }
}
