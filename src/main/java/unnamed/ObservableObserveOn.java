/*
 * Moves delivery of the source's signals onto the given scheduler by delegating to RxJava
 * observeOn with the stored options.
 */
package unnamed;

/** Observable.observeOn: the source's signals are handed on on the scheduler's thread. */
public final class ObservableObserveOn<T> extends Observable<T> {
    private final ObservableOnSubscribe<T> source;
    private final Scheduler scheduler;
    private final boolean delayError;
    private final int bufferSize;

    public ObservableObserveOn(ObservableOnSubscribe<T> source, Scheduler scheduler, boolean delayError, int bufferSize) {
        this.source = source;
        this.scheduler = scheduler;
        this.delayError = delayError;
        this.bufferSize = bufferSize;
    }

    @Override
    public void subscribeActual(ResultObserver<? super T> observer) {
        // With delayError false, an error overtakes items still queued. bufferSize sizes the queue
        // between the source and the scheduler thread.
        RxBridge.<T>toRx(source).observeOn(scheduler, delayError, bufferSize).subscribe(RxBridge.toRx(observer));
    }
}
