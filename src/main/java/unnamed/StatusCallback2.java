/*
 * Callback that receives an integer result together with a string value.
 */
package unnamed;

public interface StatusCallback2 {

    void onResult(int result, String ret);
}
