/*
 * Non-instantiable namespace for two mutable holders with public fields and no checks; the
 * channels read the fields directly.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * What a share channel sends.
 */
public final class ShareInfo {
    private ShareInfo() {
    }

    /**
     * One WeChat share: mediaScene picks what is sent (0 web page, 1 text, 2 bitmap, 3 local image
     * at mediaTag, 4 image, 5 mini program); mediaType 1 sends to the timeline. For a mini program,
     * title is the fallback web page, mediaPlatform the program's user name, mediaDescription its
     * path and mediaFlags its type.
     */
    public static class MediaBase {
        public int mediaScene;
        /**
         * ShareModel sets 0 for a chat and 1 for the timeline, and leaves mediaScene at its
         * default 0, which means a web page.
         */
        public int mediaType;
        public int mediaFlags;
        public String title;
        public String description;
        public String mediaTitle;
        public String mediaDescription;
        public String mediaPlatform;
        public String mediaTag;
        public Bitmap mediaBitmap;

        public int getMediaType() {
            return mediaType;
        }
    }

    /**
     * A web page with its text and picture: the page title, description, local image path, image
     * URL and a thumbnail bitmap.
     */
    public static class ImageMedia {
        /**
         * ShareModel fills only title, with the link, and description; the image fields stay null.
         */
        public String title;
        public String description;
        public String imagePath;
        public String imageUrl;
        public Bitmap thumbnail;
    }
}
