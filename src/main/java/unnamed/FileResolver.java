package unnamed;

import java.io.File;

/**
 * file解析
 */

public interface FileResolver {
    /**
     * Turns a path string into the File the caller will use.
     */
    File resolve(String path);
}
