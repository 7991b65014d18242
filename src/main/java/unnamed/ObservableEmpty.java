/*
 * Stateless source that completes each subscriber at once. One shared INSTANCE serves every
 * caller, hence the private constructor.
 */
package unnamed;

/** Observable.empty: completes at once. */
public final class ObservableEmpty extends Observable<Object> {
    public static final ObservableEmpty INSTANCE = new ObservableEmpty();

    private ObservableEmpty() {
    }

    @Override
    public void subscribeActual(ResultObserver<? super Object> observer) {
        EmptyQueueDisposable.signalComplete(observer);
    }
}
