/*
 * Sends the app's Rx-style errors and scheduled tasks into RxJava's global plugin hooks, so they
 * share RxJava's error handler and schedule handler. The three error methods make the same call,
 * while the assembly and subscribe hooks return their argument unchanged.
 */
package unnamed;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

/**
 * Where the app's Rx-style classes send errors nobody can take any more and hand scheduled tasks,
 * through RxJava's plugin hooks.
 */
public final class ErrorHandler2 {
    private ErrorHandler2() {
    }

    /**
     * RxJavaPlugins.onError calls the global error handler when one is set; otherwise it prints
     * the error and hands it to the thread's uncaught exception handler.
     */
    public static void onError(Throwable error) {
        RxJavaPlugins.onError(error);
    }

    public static void report(Throwable error) {
        RxJavaPlugins.onError(error);
    }

    public static void handleError(Throwable error) {
        RxJavaPlugins.onError(error);
    }

    /**
     * Returns run unchanged unless RxJavaPlugins has a schedule handler, in which case the
     * handler's wrapped task is returned.
     */
    public static Runnable wrapRunnable(Runnable run) {
        return RxJavaPlugins.onSchedule(run);
    }

    /** No assembly hook is set: the observable is returned as it is. */
    public static <T> Observable<T> onAssembly(Observable<T> source) {
        return source;
    }

    /** No subscribe hook is set: the observer is returned as it is. */
    public static <T> ResultObserver<? super T> onSubscribe(Observable<T> source, ResultObserver<? super T> observer) {
        return observer;
    }
}
