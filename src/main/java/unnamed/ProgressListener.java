/*
 * Reports progress as a current amount out of a total.
 */
package unnamed;

public interface ProgressListener {
    void onProgress(long current, long total);
}
