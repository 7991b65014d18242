/*
 * Error-handler callback typed on ErrorInfo that adds onResult, which takes an ErrorInfo.
 */
package unnamed;

public interface TypedCallback<T> extends ErrorHandler<ErrorInfo, T> {
    void onResult(ErrorInfo error);
}
