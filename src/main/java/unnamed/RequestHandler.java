/*
 * Declares three boolean callbacks taking an RxJava Disposable: request start, result and error.
 */
package unnamed;

import io.reactivex.rxjava3.disposables.Disposable;

public interface RequestHandler {
    boolean handleResult(Disposable request);

    boolean handleRequest(Disposable request);

    boolean handleError(Disposable request);
}
