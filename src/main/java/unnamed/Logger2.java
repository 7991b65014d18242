/*
 * Static logging entry points gated by the public DEBUG flag, which is false by default. While it
 * is false, every log method returns at once. formatStackTrace does not read the flag.
 */
package unnamed;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

public class Logger2 {

    public static boolean DEBUG = false;

    public static void logVerbose(String tag, String msg) {
        if (!DEBUG) {
            return;
        }
    }

    public static void logDebug(String tag, String msg) {
        if (!DEBUG) {
            return;
        }
    }

    public static void logInfo(String tag, String msg) {
        if (!DEBUG) {
            return;
        }
    }

    public static void logWarning(String tag, String msg) {
        if (!DEBUG) {
            return;
        }
    }

    public static void logError(String tag, String msg, Throwable t) {
        if (!DEBUG) {
            return;
        }
    }

    public static void logStackTrace(Throwable t) {
        if (!DEBUG) {
            return;
        }
        String message = Log.getStackTraceString(t);
    }

    /**
     * Returns "" for null or when any throwable in the cause chain is an UnknownHostException;
     * otherwise it returns the full printed trace, causes included.
     */
    public static String formatStackTrace(Throwable t) {
        if (t == null) {
            return "";
        } else {
            Throwable p;
            for(p = t; p != null; p = p.getCause()) {
                if (p instanceof UnknownHostException) {
                    return "";
                }
            }

            StringWriter writer = new StringWriter();
            PrintWriter out = new PrintWriter(writer);
            t.printStackTrace(out);
            out.flush();
            return writer.toString();
        }
    }
}
