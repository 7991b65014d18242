/*
 * Declares the two ends of an asynchronous result, with a nested handle the caller uses to stop
 * the operation; it contains no implementation.
 */
package com.valdevia.global;

/**
 * Hands a result, or the error that stopped it, back to the caller.
 */
public interface Callback<T> {
    void callback(T result);

    void error(Throwable throwable, boolean isInterrupt);

    /**
     * Lets the caller stop a pending operation.
     */
    interface Cancelable {
        void cancel();
    }
}
