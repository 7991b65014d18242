/*
 * Interface that supplies environment values about the app, device and build, plus a
 * MediaProjection, as plain getters; it holds no logic and gives no defaults.
 */
package unnamed;

import android.media.projection.MediaProjection;

/**
 * The settings a face detection is built from (FaceDetectUtil.buildConfig reads them; its
 * FaceDetectParams holds them under other names).
 */
public interface RecordingConfig {
    String getLanguage();

    boolean isTestEnvironment();

    boolean isDebugMode();

    int getScreenDensity();

    int getSdkVersion();

    MediaProjection getMediaProjection();

    int getVersionCode();

    String getPackageName();

    String getUserAgent();

    String getAppVersion();

    int getPlatform();

    String getDeviceId();

    String getChannel();
}
