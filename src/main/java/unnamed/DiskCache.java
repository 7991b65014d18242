package unnamed;

import com.bumptech.glide.load.Key;

import java.io.File;

/** The disk cache of decoded data, by key (NullFileLoader is the one that keeps nothing). */
public interface DiskCache {
    /** The cached file for the key, or null. */
    File getResourceFile(Key key);

    /** Stores the data the callback writes under the key. */
    void loadData(Key key, DataCallback cb);

    /** Writes the data to be cached. */
    interface DataCallback {
    }
}
