/*
 * Namespace for enums shared by the image code: queue priority, where a loaded image came from,
 * and decode format.
 */
package unnamed;

/** Image loading entry (Picasso-style); holds the request priorities its task queue orders by. */
public class ImageManager {

    /** Lowest first: a queue that runs higher ordinals first runs HIGH before NORMAL before LOW. */
    public enum Priority {
        LOW,
        NORMAL,
        HIGH
    }

    /** Where a loaded image came from. */
    public enum LoadSource {
        MEMORY,
        DISK,
        NETWORK
    }

    /** The pixel format a target asks its image to be decoded in. */
    public enum DecodeFormat {
    }
}
