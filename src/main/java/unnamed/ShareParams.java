/*
 * Non-instantiable namespace for two mutable parameter holders. Only channel is fixed at
 * construction; the caller sets every other field afterwards.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * Share parameters as a page hands them over.
 */
public final class ShareParams {
    private ShareParams() {
    }

    /**
     * A share to WeChat, for a chat (channel 0) or the timeline (channel 1). type: 0 web page,
     * 1 media, 4 image, 5 mini program card. thumbData holds a thumbnail bitmap or its link.
     */
    public static class WeixinShareParams {
        /**
         * Final, so one instance always targets the same destination; a chat share and a timeline
         * share need two instances.
         */
        public final int channel;
        public int scene;
        public int type;
        public String title;
        public String description;
        public String mediaUrl;
        public String webUrl;
        /**
         * Typed Object so it can carry either a Bitmap or a link String; readers must check the
         * type before use.
         */
        public Object thumbData;
        public String extInfo;
        public String cardType;
        public String appKey;

        public WeixinShareParams(int channel) {
            this.channel = channel;
        }
    }

    /**
     * A web page to share. thumbData holds a thumbnail's link.
     */
    public static class WebpageShareParams {
        public boolean enabled;
        public String title;
        public String description;
        public String imagePath;
        public String imageUrl;
        public Bitmap thumbnail;
        public String extraText;
        public ThumbInfo thumbInfo;
        public String mediaUrl;
        public String webUrl;
        /**
         * Also typed Object, though only a link is described for it here.
         */
        public Object thumbData;

        /**
         * The thumbnail's source; no caller reads a member of it.
         */
        public static class ThumbInfo {
        }
    }
}
