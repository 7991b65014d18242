/*
 * Static helpers that find a file name's extension from the last dot and the last path separator.
 * Both '/' and '\\' count as separators whatever the platform.
 */
package unnamed;

import java.io.File;

public class FileUtils2 {

    /**
     * The extension separator character.
     *
     */
    public static final char EXTENSION_SEPARATOR = '.';

    /**
     * The Unix separator character.
     */
    private static final char UNIX_SEPARATOR = '/';

    /**
     * The Windows separator character.
     */
    private static final char WINDOWS_SEPARATOR = '\\';

    /**
     * The system separator character.
     */
    public static final char SEPARATOR_CHAR;

    static {
        Character.toString(EXTENSION_SEPARATOR);
        // Taken from the running platform; only isWindows reads it.
        SEPARATOR_CHAR = File.separatorChar;
        isWindows();
    }

    /**
     * Determines if Windows file system is in use.
     *
     * @return true if the system is Windows
     */
    public static boolean isWindows() {
        return SEPARATOR_CHAR == WINDOWS_SEPARATOR;
    }

    public static int lastIndexOfExtension(String fileName) {
        if (fileName == null) {
            return -1;
        }
        final int extensionPos = fileName.lastIndexOf(EXTENSION_SEPARATOR);
        final int lastSeparator = lastIndexOfSeparator(fileName);
        // A dot before the last separator belongs to a directory, e.g. "dir.v2/file" has its dot
        // at 3 and separator at 6, giving -1.
        return lastSeparator > extensionPos ? -1 : extensionPos;
    }

    public static String getExtension(final String fileName) {
        if (fileName == null) {
            return null;
        }
        final int index = lastIndexOfExtension(fileName);
        if (index == -1) {
            return "";
        }
        // Returns the text after the dot, e.g. "a/b.tar.gz" gives "gz"; a trailing dot gives an
        // empty string.
        return fileName.substring(index + 1);
    }

    public static int lastIndexOfSeparator(final String filename) {
        if (filename == null) {
            return -1;
        }
        final int lastUnixPos = filename.lastIndexOf(UNIX_SEPARATOR);
        final int lastWindowsPos = filename.lastIndexOf(WINDOWS_SEPARATOR);
        // Takes whichever separator appears later, so names with mixed separators still work.
        return Math.max(lastUnixPos, lastWindowsPos);
    }

}
