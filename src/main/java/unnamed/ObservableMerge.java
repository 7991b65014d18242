/*
 * Maps each source item to an inner source and subscribes to the inner sources strictly in turn
 * through RxJava concatMap, so their outputs never interleave. The mode decides how long an error
 * waits.
 */
package unnamed;

/**
 * Observable.mergeArray: maps each item of the source to an inner source and runs the inner
 * sources one after another; the FlushMode says when an error ends it (IMMEDIATE: at once,
 * BOUNDARY: after the running inner source, END: after all).
 */
public final class ObservableMerge<T, U> extends Observable<U> {
    private final ObservableOnSubscribe<T> source;
    private final ThrowingFunction2<? super T, ?> mapper;
    private final int bufferSize;
    private final FlushMode mode;

    public ObservableMerge(ObservableOnSubscribe<T> source,
            ThrowingFunction2<? super T, ?> mapper,
            int bufferSize, FlushMode mode) {
        this.source = source;
        this.mapper = mapper;
        this.bufferSize = bufferSize;
        this.mode = mode;
    }

    @Override
    public void subscribeActual(ResultObserver<? super U> observer) {
        io.reactivex.rxjava3.core.Observable<T> items = RxBridge.toRx(source);
        io.reactivex.rxjava3.core.Observable<U> out;
        // IMMEDIATE uses plain concatMap, where any error ends the output at once, even partway
        // through an inner source.
        if (mode == FlushMode.IMMEDIATE) {
            out = items.concatMap(t -> RxBridge.toRx(inner(t)), bufferSize);
        } else {
            // With delayError, tillTheEnd false (BOUNDARY) holds an error until the running inner
            // source ends, and true (END) holds it until all have run. bufferSize is how many
            // source items are fetched ahead.
            out = items.concatMapDelayError(t -> RxBridge.toRx(inner(t)), mode == FlushMode.END, bufferSize);
        }
        out.subscribe(RxBridge.toRx(observer));
    }

    /** The mapper gives inner sources of U (Observable.mergeArray maps each source to itself). */
    @SuppressWarnings("unchecked")
    private ObservableOnSubscribe<U> inner(T item) throws Throwable {
        // A mapper that throws is caught by concatMap and turned into an onError signal of the
        // output.
        return (ObservableOnSubscribe<U>) mapper.apply(item);
    }
}
