/*
 * One method, so callers can pass a lambda; T is the result type.
 */
package unnamed;

/**
 * Gets the result of an authorization.
 */
public interface AuthCallback<T> {
    void onResult(T result);
}
