/*
 * Builds single-threaded scheduled executors that drop cancelled tasks from their queue when the
 * rx3.purge-enabled system property allows it. The flag is read once at class load through a
 * string-to-string property lookup, and defaults to true when the property is absent or reading it
 * fails with a non-fatal error.
 */
package unnamed;


import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;

public final class SchedulerHelper {

    public static final boolean purgeEnabled = getBooleanProperty(true, "rx3.purge-enabled", true, true, new SystemProperty());

    public static boolean getBooleanProperty(boolean defaultPurgePeriodicEnabled, String propertyName, boolean defaultPurgeEnabled, boolean validatePurgePeriodicPurgeEnabled, ThrowingFunction2<String, String> converter) {
        // When the first flag is false, the property is not read and the last argument is
        // returned. Example: the value "TRUE" yields false, because only the exact string "true"
        // matches.
        if (defaultPurgePeriodicEnabled) {
            try {
                String purgeEnabledStr = converter.apply(propertyName);
                if (purgeEnabledStr == null) {
                    return defaultPurgeEnabled;
                }
                if ("true".equals(purgeEnabledStr)) {
                    return true;
                }
                return false;
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                return defaultPurgeEnabled;
            }
        }
        return validatePurgePeriodicPurgeEnabled;
    }

    /**
     * Create a ScheduledExecutorService with the given factory.
     * @param factory the thread factory
     * @return the ScheduledExecutorService
     */
    public static ScheduledExecutorService newScheduledExecutor(ThreadFactory factory) {
        ScheduledThreadPoolExecutor exec = new ScheduledThreadPoolExecutor(1, factory);
        exec.setRemoveOnCancelPolicy(purgeEnabled);
        return exec;
    }

    public static final class SystemProperty implements ThrowingFunction2<String, String> {

        @Override
        public String apply(String propertyName) {
            return System.getProperty(propertyName);
        }
    }

}
