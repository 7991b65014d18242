// Stand-in for the AJX3 engine's bitmap check hook (com.autonavi.minimap.ajx3.widget.property, not
// served): the engine tells the registered callback about each image it loads; this stand-in
// engine loads none, so it only keeps the callback.
package com.autonavi.minimap.ajx3.widget.property;

public class BitmapCheckUtil {
    /** One loaded image: its page script, url, width/height, and Lottie data when it is one. */
    public static class BitmapCheck {
        public String jsPath;
        public String url;
        public float[] size;
        public String lottieType;
        public float largeImgSizes;
        public String content;
    }

    public interface Callback {
        void onCheck(BitmapCheck bitmapCheck);
    }

    public static Callback callback;

    public static void register(Callback c) {
        callback = c;
    }
}
