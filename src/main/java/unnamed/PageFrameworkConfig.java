/*
 * Holds the page framework's optional hooks in static fields, set by the host and read through
 * package-level helpers. Each helper checks its hook for null first. An unset hook therefore means
 * no notification, report or log, a debug flag of false and no resolved class.
 */
package unnamed;

import org.json.JSONObject;

/**
 * The hooks the page framework calls out through, set by the main activity when it builds its
 * page stack.
 */
public final class PageFrameworkConfig {
    /** App-specific additions to the page framework; the app adds none yet. */
    public interface Extension {
    }

    public interface PageCreateListener {
        void onPageCreated(PageComponent page);
    }

    public interface DebugSwitch {
        boolean isDebug();
    }

    public interface ErrorReporter {
        void reportError(String lifeCycleError, JSONObject extraObj);
    }

    public interface ActionLogger {
        void logAction(String component, String actionName, String params);
    }

    public interface ClassResolver {
        Class<?> resolveClass(String path);
    }

    /**
     * Each setter replaces its hook outright, and passing null switches that hook off.
     */
    private static Extension extension;
    private static PageCreateListener pageCreateListener;
    private static DebugSwitch debugSwitch;
    private static ErrorReporter errorReporter;
    private static ActionLogger actionLogger;
    private static ClassResolver classResolver;

    private PageFrameworkConfig() {
    }

    public static void setExtension(Extension value) {
        extension = value;
    }

    /**
     * Extension is the only hook with a getter; the others are reached only through the helpers
     * below.
     */
    public static Extension getExtension() {
        return extension;
    }

    public static void setPageCreateListener(PageCreateListener value) {
        pageCreateListener = value;
    }

    public static void setDebugSwitch(DebugSwitch value) {
        debugSwitch = value;
    }

    public static boolean isDebug() {
        // Without a switch, the framework runs as non-debug.
        return debugSwitch != null && debugSwitch.isDebug();
    }

    public static void setErrorReporter(ErrorReporter value) {
        errorReporter = value;
    }

    public static void setActionLogger(ActionLogger value) {
        actionLogger = value;
    }

    public static void setClassResolver(ClassResolver value) {
        classResolver = value;
    }

    /** Tells the create listener, if any, of a new page. */
    static void notifyPageCreated(PageComponent page) {
        if (pageCreateListener != null) {
            pageCreateListener.onPageCreated(page);
        }
    }

    /** Reports a page lifecycle failure through the error reporter, if any. */
    static void reportError(String error, JSONObject extra) {
        if (errorReporter != null) {
            errorReporter.reportError(error, extra);
        }
    }

    /**
     * Forwards a component action and its parameter string to the logger; nothing happens when no
     * logger is set.
     */
    static void logAction(String component, String actionName, String params) {
        if (actionLogger != null) {
            actionLogger.logAction(component, actionName, params);
        }
    }

    /** The page class for a path, or null when no resolver is set or it knows none. */
    static Class<?> resolveClass(String path) {
        return classResolver == null ? null : classResolver.resolveClass(path);
    }
}
