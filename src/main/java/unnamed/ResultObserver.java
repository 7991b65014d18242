/*
 * Declares observer callbacks for a stream: the subscription's RxJava Disposable, each non-null
 * item, an error, and completion.
 */
package unnamed;

import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.annotations.NonNull;

public interface ResultObserver<T> {
    void onSubscribe(@NonNull Disposable disposable);

    void onNext(@NonNull T item);

    void onError(@NonNull Throwable error);

    void onComplete();
}
