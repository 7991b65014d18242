package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;

/** What an emitter source (EmitterAction) pushes its values and end into. */
public interface ValueObserver<T> {
    void onNext(@NonNull T value);

    void onError(@NonNull Throwable error);

    void onComplete();
}
