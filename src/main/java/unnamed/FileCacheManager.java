/*
 * Gives the splash image folder path from one shared instance.
 */
package unnamed;

import java.io.File;

/**
 * The folder of downloaded splash ad images, each file named by its MD5: "splash" under the app's
 * download folder (the folder SplashCacheManager.cleanUnusedSplashFiles tidies).
 */
public class FileCacheManager {
    private static final FileCacheManager INSTANCE = new FileCacheManager();

    public static FileCacheManager getInstance() {
        return INSTANCE;
    }

    public File getCacheDir() {
        // A new File is built on each call; the folder is not created here, so callers must make
        // it before writing.
        return new File(AdManager.getDownloadDir(), "splash");
    }
}
