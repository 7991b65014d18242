/*
 * Adapts an EmitterAction to RxJava. Every subscription builds a fresh RxJava create whose emitter
 * is wrapped as a ValueSink, so the source runs once per subscriber.
 */
package unnamed;

/** Observable.fromPublisher: each subscriber runs the emitter source, which pushes into a ValueSink. */
public final class ObservableCreate<T> extends Observable<T> {
    private final EmitterAction<T> source;

    public ObservableCreate(EmitterAction<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(ResultObserver<? super T> observer) {
        // RxJava's emitter ignores signals after a terminal one or after disposal, so values the
        // source pushes after that point go nowhere.
        io.reactivex.rxjava3.core.Observable.<T>create(emitter -> source.subscribe(new ValueSink<T>() {
            @Override
            public void onNext(T value) {
                emitter.onNext(value);
            }

            @Override
            public void onError(Throwable error) {
                emitter.onError(error);
            }

            @Override
            public void onComplete() {
                emitter.onComplete();
            }
        })).subscribe(RxBridge.toRx(observer));
    }
}
