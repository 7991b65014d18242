/*
 * Adapts between the app's ObservableOnSubscribe/ResultObserver and RxJava's Observable/Observer
 * by forwarding each of the four callbacks unchanged. Subscribing the wrapped Observable calls the
 * source's subscribe once per RxJava subscriber. The Disposable the source gives is passed
 * straight to the downstream observer, so disposing downstream reaches the source.
 */
package unnamed;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Joins the app's Rx-style types to RxJava's: a source (ObservableOnSubscribe) becomes an RxJava
 * Observable, and a ResultObserver an RxJava Observer, so the operators run on RxJava.
 */
final class RxBridge {
    private RxBridge() {
    }

    static <T> io.reactivex.rxjava3.core.Observable<T> toRx(ObservableOnSubscribe<? extends T> source) {
        // unsafeCreate hands the subscriber to the lambda as is, without RxJava's wrapping that
        // enforces callback order, so the source itself must keep the onSubscribe, onNext,
        // terminal-event order.
        return io.reactivex.rxjava3.core.Observable.unsafeCreate(observer -> subscribe(source, observer));
    }

    /**
     * Typed on T alone, so the wildcard of toRx's source parameter is captured here.
     */
    private static <T> void subscribe(ObservableOnSubscribe<T> source, Observer<? super T> observer) {
        source.subscribe(new ResultObserver<T>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                observer.onSubscribe(disposable);
            }

            @Override
            public void onNext(T item) {
                observer.onNext(item);
            }

            @Override
            public void onError(Throwable error) {
                observer.onError(error);
            }

            @Override
            public void onComplete() {
                observer.onComplete();
            }
        });
    }

    static <T> Observer<T> toRx(ResultObserver<? super T> observer) {
        // The ? super T bound lets an observer of a wider type take this stream's items.
        return new Observer<T>() {
            @Override
            public void onSubscribe(Disposable d) {
                observer.onSubscribe(d);
            }

            @Override
            public void onNext(T t) {
                observer.onNext(t);
            }

            @Override
            public void onError(Throwable e) {
                observer.onError(e);
            }

            @Override
            public void onComplete() {
                observer.onComplete();
            }
        };
    }
}
