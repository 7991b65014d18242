/*
 * Adapts an ObservableOnSubscribe into an Observable, handing each subscriber straight to source.
 */
package unnamed;

public final class ObservableWrapper<T> extends Observable<T> {

	public final ObservableOnSubscribe<T> source;

	public ObservableWrapper(ObservableOnSubscribe<T> source) {
		this.source = source;
	}

	@Override
	public void subscribeActual(ResultObserver<? super T> observer) {
		source.subscribe(observer);
	}
}
