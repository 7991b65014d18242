/*
 * An Observable that holds one fixed value. get returns it directly, and each subscriber receives
 * it through a ScalarDisposable.
 */
package unnamed;

public final class JustSingle<T> extends Observable<T> implements ThrowingSupplier<T> {

    public final T value;

    public JustSingle(T value) {
        this.value = value;
    }

    @Override
    public T get() {
        return value;
    }

    @Override
    public void subscribeActual(ResultObserver<? super T> observer) {
        ScalarDisposable<T> sd = new ScalarDisposable<>(observer, value);
        // The observer gets its disposable before run delivers the value.
        observer.onSubscribe(sd);
        sd.run();
    }
}
