/*
 * Exposes a media item's type code, duration and file path.
 */
package unnamed;

public interface Media {

    int getMediaType();

    long getDuration();

    String getFilePath();
}
