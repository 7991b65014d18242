/*
 * Sends each message to the forced JNI log, tagged for dev tools, and to the JS print log.
 */
package unnamed;

import com.autonavi.jni.ajx3.log.LogManager;
import com.autonavi.minimap.ajx3.util.LogHelper;

public class DevToolLogger {
    public static void log(String str) {
        LogHelper.jniLogForce("[dev_tools] " + str);
        LogManager.jsPrintLog(0, str, "devtool");
    }
}
