/*
 * Callback interface that receives an integer progress value and a URL string in one call.
 */
package unnamed;

public interface PageLoadListener {
    public void onResult(int progress, String url);
}
