/*
 * Callback that receives a download progress value as a float.
 */
package unnamed;

public interface ProgressListener3 {
    void onProgress(float downloadProgress);
}
