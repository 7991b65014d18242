package unnamed;

import java.io.File;

// Disk cache that stores nothing and never returns a cached file.
public class NullFileLoader implements DiskCache {
    @Override
    public File getResourceFile(Constants2 key) {
        return null;
    }

    /**
     * Never invokes the callback, so a caller waiting on it gets no result.
     */
    @Override
    public void loadData(Constants2 key, DiskCache.DataCallback cb) {

    }
}
