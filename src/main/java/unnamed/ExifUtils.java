/*
 * Opens EXIF metadata for a file path and fails fast with NullPointerException on a null path,
 * before any reading.
 */
package unnamed;

import android.media.ExifInterface;

import java.io.IOException;
import java.util.Objects;

public final class ExifUtils
{
    public static ExifInterface openExif( String filename )
            throws IOException
    {
        Objects.requireNonNull( filename, "filename should not be null" );
        return new ExifInterface( filename );
    }
}
