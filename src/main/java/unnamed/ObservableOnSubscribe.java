package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;

/**
 * Lets a lambda supply the emission logic run for each subscriber.
 */
@FunctionalInterface
public interface ObservableOnSubscribe<T> {
    /**
     * Called for each observer that subscribes.
     * @param emitter the observer receiving the emissions
     */
    void subscribe(@NonNull ResultObserver<? super T> emitter);
}
