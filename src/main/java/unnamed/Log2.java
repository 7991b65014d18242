/*
 * Static logging gate: each call forwards to the shared delegate only when its message level is at
 * or above the static level and a delegate is set.
 */
package unnamed;

/**
 * Static logger that forwards messages at or above the current level to a delegate.
 */
public class Log2 {
  public static final int LOG_TYPE_VERBOSE = 2;
  public static final int LOG_TYPE_DEBUG = 3;
  public static final int LOG_TYPE_INFO = 4;
  public static final int LOG_TYPE_WARNING = 5;
  public static final int LOG_TYPE_ERROR = 6;

  /**
   * Defaults to error, so only error and wtf reach the delegate until level is lowered; for
   * example, level 4 lets info, warn, error and wtf through but drops verbose and debug.
   */
  public static int level = LOG_TYPE_ERROR;
  /**
   * While this is null, every logging call is dropped without error.
   */
  public static LogDelegate delegate;

  /**
   * Compares only against level and ignores the delegate, so it can return true even when a call
   * would log nothing.
   */
  public static boolean isLoggable(int target) {
    return target >= level;
  }

  public static void verbose(String tag, String msg) {
    if (level <= LOG_TYPE_VERBOSE && delegate != null) {
      delegate.v(tag, msg);
    }
  }

  public static void debug(String tag, String msg) {
    if (level <= LOG_TYPE_DEBUG && delegate != null) {
      delegate.d(tag, msg);
    }
  }

  public static void info(String tag, String msg) {
    if (level <= LOG_TYPE_INFO && delegate != null) {
      delegate.i(tag, msg);
    }
  }

  public static void warn(String tag, String msg) {
    if (level <= LOG_TYPE_WARNING && delegate != null) {
      delegate.w(tag, msg);
    }
  }

  public static void error(String tag, String msg) {
    if (level <= LOG_TYPE_ERROR && delegate != null) {
      delegate.e(tag, msg);
    }
  }

  /**
   * Uses the same threshold as error; there is no level above error.
   */
  public static void wtf(String tag, String msg) {
    if (level <= LOG_TYPE_ERROR && delegate != null) {
      delegate.wtf(tag, msg);
    }
  }

  public static interface LogDelegate {
    void v(String tag, String msg);

    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);

    void wtf(String tag, String msg);
  }
}
