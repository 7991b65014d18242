/*
 * Callback that receives a progress value together with its total.
 */
package unnamed;

public interface ProgressListener4 {
    void onProgress(int process, int total);
}
