/*
 * Writes IM log lines as JSON records through LogService under the caller's tag; only the error
 * and fatal levels record anything, since the verbose, info and warn methods are empty.
 */
package unnamed;

import org.json.JSONObject;

public class ImLogUtil {
    /**
     * Evaluated once at class load from the module provider's config, so any failure in that
     * lookup surfaces when the class initializes.
     */
    public static final boolean debugEnabled = ServiceLocator2.getService(ModuleProvider.class)
        .getMapStateProvider().getConfig().isDebug();

    public static void logWithLevel(String tag, String msg, String level) {
        final JSONObject json = new JSONObject();
        try {
            json.put("msg", msg);
            json.put("group", "paas.im");
            json.put("from", "IMLogUtil.log");
            json.put("level", level);
        } catch (Exception ex) {
            Logger2.logStackTrace(ex);
        }
        ServiceLocator2.getService(LogService.class).recordKeyValue(tag, json.toString());
    }

    public static void logVerbose(String tag, String msg) {
    }

    public static void logInfo(String tag, String msg) {
    }

    public static void logWarn(String tag, String msg){
    }

    public static void logError(String tag, String msg) {
        logWithLevel(tag, msg, "e");
    }

    public static void logFatal(String tag, String msg) {
        logWithLevel(tag, msg, "f");
    }
}
