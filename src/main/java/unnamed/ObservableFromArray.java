/*
 * Replays the held array through RxJava fromArray on each subscription, so every subscriber
 * receives all items from the first one.
 */
package unnamed;

/** Observable.fromArray: the items in order, then completion. */
public final class ObservableFromArray<T> extends Observable<T> {
    private final T[] items;

    public ObservableFromArray(T[] items) {
        this.items = items;
    }

    @Override
    public void subscribeActual(ResultObserver<? super T> observer) {
        io.reactivex.rxjava3.core.Observable.fromArray(items).subscribe(RxBridge.toRx(observer));
    }
}
