package unnamed;

import com.bumptech.glide.load.Key;

import java.io.File;

// Disk cache that stores nothing and never returns a cached file.
public class NullFileLoader implements DiskCache {
    @Override
    public File getResourceFile(Key key) {
        return null;
    }

    /**
     * Never invokes the callback, so a caller waiting on it gets no result.
     */
    @Override
    public void loadData(Key key, DiskCache.DataCallback cb) {

    }
}
