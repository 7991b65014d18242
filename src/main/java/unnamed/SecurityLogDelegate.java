/*
 * Routes the security SDK's log calls into the security manager's log, each prefixed with its
 * level and tag. Only error goes further: when the memory config is enabled, it also sends a
 * report holding the tag, the message and the SDK version.
 */
package unnamed;

import com.sophon.securitydefence.delegate.ILogDelegate;
import com.sophon.securitydefence.service.SecurityDefenceService;

import java.util.HashMap;

public class SecurityLogDelegate implements ILogDelegate {


    @Override
    public void debug(String tag, String msg) {
        SecurityManager.getInstance().log("SecurityLogDelegate#debug tag: " + tag + ", content: " + msg);
    }

    @Override
    public void error(String tag, String msg) {
        SecurityManager.getInstance().log("SecurityLogDelegate#error tag: " + tag + ", content: " + msg);

        if (!isReportEnabled()) {
            return;
        }

        HashMap<String, String> uploadData = new HashMap<>();
        uploadData.put("action", "SDKError");
        // The tag becomes the map key, so each report carries one tag-to-message entry next to
        // action and sdkVersion.
        uploadData.put(tag, msg);
        String sdkVersion = SecurityDefenceService.getInstance().getVersion();
        uploadData.put("sdkVersion", sdkVersion);
        SecurityManager.getInstance().sendReport(uploadData);
    }

    @Override
    public void info(String tag, String msg) {
        SecurityManager.getInstance().log("SecurityLogDelegate#info tag: " + tag + ", content: " + msg);
    }

    @Override
    public void record(String spm, HashMap<String, String> params) {
        SecurityManager.getInstance().log("SecurityLogDelegate#record spm: " + spm + ", params: " + params);
    }

    @Override
    public void warn(String tag, String msg) {
        SecurityManager.getInstance().log("SecurityLogDelegate#warn tag: " + tag + ", content: " + msg);
    }

    /**
     * Reads the same memory config that AudioRecordManager.getAudioConfig returns.
     */
    public final boolean isReportEnabled() {
        return SecurityManager.getInstance().getMemoryConfig().isEnable();
    }
}
