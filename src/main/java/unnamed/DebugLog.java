/*
 * Writes debug messages to the Android log, but only while the static enabled switch is on. debug
 * tags each message with the short class name of its caller, found by walking the current stack.
 * debugLog formats a pattern first and logs under a fixed tag. Both go through printLog, which
 * checks the platform's per-tag level, appends any stack trace and sends errors from logging
 * itself to Logger3.
 */
package unnamed;

import android.util.Log;

public class DebugLog {
    public static boolean enabled = false;

    public static void printLog(int priority, String tag, Object content, Throwable tr) {
        if (!enabled) {
            return;
        }

        // Priorities below Log.VERBOSE are dropped without a call to the platform.
        if (priority >= Log.VERBOSE) {
            try {
                if (Log.isLoggable(tag, priority)) {
                    if (tr == null) {
                        // With no separate throwable, a throwable passed as content still gets its
                        // stack trace appended after its text.
                        if (content instanceof Throwable) {
                            content = content + "\n" + Log.getStackTraceString((Throwable) content);
                        }
                    } else {
                        content = content + "\n" + Log.getStackTraceString(tr);
                    }
                    Log.println(priority, tag, String.valueOf(content));
                }
            } catch (Throwable th) {
                // A failure inside logging is reported rather than passed to the caller, so a log
                // call never throws.
                Logger3.logStackTrace(th);
            }
        }
    }

    public static void setEnabled(boolean enabled) {
        DebugLog.enabled = enabled;
    }

    public static String simpleClassName(StackTraceElement caller) {
        String caller_name = caller.getClassName();
        caller_name = caller_name.substring(caller_name.lastIndexOf(".") + 1);
        // Caps the tag length. Example: a 30-character simple name becomes its first 20 characters
        // plus "...", 23 in all; a 23-character name is kept whole.
        if (caller_name.length() > 23) {
            caller_name = caller_name.substring(0, 20) + "...";
        }
        return caller_name;
    }

    public static void debug(Object content) {
        // Returns before the stack walk, so nothing is spent finding the caller while logging is
        // off.
        if (!enabled) {
            return;
        }
        StackTraceElement caller = getCallerElement();
        printLog(Log.DEBUG, simpleClassName(caller), content, null);
    }

    /**
     * Logs the formatted text when logging is on; a pattern that fails to format is logged as is.
     */
    public static void debugLog(String format, Object... args) {
        if (!enabled) {
            return;
        }
        String text;
        try {
            text = String.format(format, args);
        } catch (RuntimeException e) {
            text = format;
        }
        printLog(Log.DEBUG, "DebugLog", text, null);
    }

    public static StackTraceElement getCallerElement() {
        // Takes a fixed frame of the current thread's stack, so the named caller depends on the
        // exact call depth from the logging call to here; an extra wrapper in between names the
        // wrong class.
        return Thread.currentThread().getStackTrace()[4];
    }
}
