/*
 * A mutable holder with public fields and no logic; every default is a field initializer, and
 * taskInfos starts empty.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Liveness detection settings. LivenessActivity overwrites them from the server config it is
 * started with; the values here are the ones it falls back to.
 */
public class DetectConfig {
    public int type = 3;
    public float threshold = 0.915f;
    public float tooFarRatio = 0.3f;
    public float tooNearRatio = 0.97f;
    public float centerAreaRatio = 0.4f;
    public float eyeOpenProbability = 0.7f;
    public float eyeCloseProbability = 0.3f;
    public float shakeThreshold = 18.0f;
    public float mouthOpenThreshold = 115.0f;
    public int tryTimes = 1;
    public long singleTimeOut = 30000L;
    public long timeOut = 60000L;
    /** Debug: the screen shows each frame's detection. */
    public boolean liveDataEnabled;
    /** The screen's tip line also says when the check passed or failed. */
    public boolean showTip;
    /** A debug image archive is deleted once it is uploaded. */
    public boolean deleteAfterUpload = true;
    /**
     * Final, so the same map stays for the object's whole life and only its contents change, keyed
     * by Integer.
     */
    public final Map<Integer, TaskInfo> taskInfos = new HashMap<>();
}
