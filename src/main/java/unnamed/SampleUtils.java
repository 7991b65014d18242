/*
 * Sampling helpers: one reads the device's memory status, the other wraps a raw audio payload in
 * an AudioSequenceSample stamped with the current time.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;

import com.alibaba.security.wukong.model.AudioSample;
import com.alibaba.security.wukong.model.AudioSequenceSample;

import java.util.Map;

/**
 * 采样工具类
 */
public class SampleUtils {

    public static ActivityManager.MemoryInfo getMemoryInfo(final Context context) {

        android.app.ActivityManager.MemoryInfo mi = null;
        try {
            android.app.ActivityManager am =
                    (android.app.ActivityManager) (context.getSystemService(Context.ACTIVITY_SERVICE));
            mi = new android.app.ActivityManager.MemoryInfo();
            if (am != null) {
                am.getMemoryInfo(mi);
            }
        } catch (Throwable e) {
            mi = null;
        }
        return mi;
    }

    public static AudioSequenceSample createAudioSequenceSample(
            String sampleId, String sequenceId, byte[] samplePayload, Map<String, Object> extras) {

        // The size is taken from samplePayload.length, so a null payload throws
        // NullPointerException.
        AudioSample audioSample = new AudioSample(
                sampleId,
                System.currentTimeMillis(),
                samplePayload,
                samplePayload.length
        );

        AudioSequenceSample audioSequenceSample = new AudioSequenceSample(sequenceId, audioSample);
        // With null extras, the sequence sample keeps whatever extras its constructor set.
        if (extras != null) {
            audioSequenceSample.extras = extras;
        }
        return audioSequenceSample;
    }
}
