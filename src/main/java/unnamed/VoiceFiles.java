/*
 * Builds a path under the TTS engine's workspace directory, named after the voice; the File is
 * only described, not created or checked for existence.
 */
package unnamed;

import android.content.Context;

import com.alibaba.mit.nui.NlsUtils;

import java.io.File;

/**
 * Voice resource files in the TTS engine's workspace, one per voice name; "aijia" is the default.
 */
public class VoiceFiles {
    public static File getVoiceFile(Context context, String name) {
        return new File(NlsUtils.getWorkspaceName(context), name);
    }

    public static File getDefaultVoiceFile(Context context) {
        return getVoiceFile(context, "aijia");
    }
}
