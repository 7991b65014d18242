/*
 * Callback that receives a string key together with an int result.
 */
package unnamed;

public interface ResultCallback3 {
    void onResult(String key, int result);
}
