/*
 * Process-wide camera settings held in mutable static fields. Defaults include a 1920x1280
 * picture, JPEG quality 100, saving to the gallery on, and no capture listener.
 */
package unnamed;

public class CameraConfig {
    public static boolean saveToGallery = true;
    public static int pictureWidth = 1920;
    public static int pictureHeight = 1280;
    public static int jpegQuality = 100;
    public static String imageSavePath = "/CameraDemo/Image/";
    public static boolean mirror = false;
    public static boolean hdrEnabled = false;
    public static int zoomLevel = 0;
    public static int rotation = 0;
    public static int exposure = 0;
    public static float brightness = 0;

    public static boolean shutterSound = true;
    public static boolean flashEnabled = false;
    public static boolean autoFocus = false;
    public static String cacheTag = "";

    public static int cameraId = 0;
    public static boolean recording = false;

    /**
     * Starts as null until some code assigns a CameraLauncher.CaptureListener.
     */
    public static CameraLauncher.CaptureListener listener = null;
}
