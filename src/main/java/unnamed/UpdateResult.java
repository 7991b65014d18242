package unnamed;

/**
 * Outcome of an update check: a result code, the number of patches to fetch, and the bytes in
 * all and already downloaded.
 */
public class UpdateResult {
    public int code;
    public int count;
    public long totalSize;
    public long downloadedSize;

    public UpdateResult() {
    }

    public UpdateResult(int code, long totalSize) {
        this.code = code;
        this.totalSize = totalSize;
    }
}
