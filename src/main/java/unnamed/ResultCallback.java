/*
 * Callback that receives a search type and its response string.
 */
package unnamed;

public interface ResultCallback {

    void onResult(final String searchType, String response);
}
