/*
 * Wraps a source and a scheduler so that subscribing is handed to RxJava's subscribeOn.
 */
package unnamed;

/** Observable.subscribeOn: the source is subscribed to (and so runs) on the scheduler's thread. */
public final class SubscribeOnObservable<T> extends Observable<T> {
    private final ObservableOnSubscribe<T> source;
    private final Scheduler scheduler;

    public SubscribeOnObservable(ObservableOnSubscribe<T> source, Scheduler scheduler) {
        this.source = source;
        this.scheduler = scheduler;
    }

    @Override
    public void subscribeActual(ResultObserver<? super T> observer) {
        // Each subscription builds a fresh RxJava chain, so every observer gets its own run of
        // source.
        RxBridge.<T>toRx(source).subscribeOn(scheduler).subscribe(RxBridge.toRx(observer));
    }
}
