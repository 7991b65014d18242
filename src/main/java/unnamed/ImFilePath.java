/*
 * Builds the IM folder path from the app root on each call; it does not create the folder.
 */
package unnamed;

import java.io.File;

/**
 * Where the IM module keeps its files: the "im" folder under the app's root folder.
 */
public final class ImFilePath {
    private ImFilePath() {
    }

    public static String getRootPath() {
        return new File(FileHelper.getAppRootDir(), "im").getAbsolutePath();
    }
}
