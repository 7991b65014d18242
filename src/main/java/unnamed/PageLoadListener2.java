/*
 * Callback pair notified when a page load starts, with its URL, and when it finishes.
 */
package unnamed;

public interface PageLoadListener2 {

    void onPageStart(String url);

    void onPageFinished();
}
