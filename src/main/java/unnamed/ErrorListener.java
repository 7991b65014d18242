/*
 * Callback that receives an exception together with its ErrorInfo.
 */
package unnamed;

public interface ErrorListener {
    void onError(Exception e, ErrorInfo errorInfo);
}
