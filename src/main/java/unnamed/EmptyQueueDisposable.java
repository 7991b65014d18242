/*
 * Enum singleton that acts as an always-empty queue and a disposable that does nothing, handed to
 * observers that finish at once.
 */
package unnamed;

import io.reactivex.rxjava3.annotations.Nullable;

public enum EmptyQueueDisposable implements ReactiveEmitter<Object> {
    INSTANCE,
    NEVER;

    /**
     * onSubscribe comes before the terminal onError or onComplete, so the observer always holds a
     * subscription before its final event.
     */
    public static void signalError(Throwable th, ResultObserver<?> observer) {
        observer.onSubscribe(INSTANCE);
        observer.onError(th);
    }

    public static void signalComplete(ResultObserver<?> observer) {
        observer.onSubscribe(INSTANCE);
        observer.onComplete();
    }

    @Nullable
    @Override
    public Object poll() {
        return null;
    }

    @Override
    public boolean offer(Object o) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public void dispose() {

    }

    @Override
    public boolean isDisposed() {
        // INSTANCE reports itself disposed and NEVER does not; dispose itself changes nothing.
        return this == INSTANCE;
    }

    @Override
    public void clear() {

    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public int transformInt(int i) {
        // Keeps only bit 2 of the argument: 3 gives 2 and 1 gives 0.
        return i & 2;
    }
}
