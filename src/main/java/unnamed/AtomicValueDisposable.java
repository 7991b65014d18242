package unnamed;

import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.annotations.NonNull;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds a value of type {@code T} and hands it to {@link #onValueDisposed(Object)}
 * atomically, at most once, when disposed.
 *
 * @param <T> The value type.
 */
public abstract class AtomicValueDisposable<T> extends AtomicReference<T> implements Disposable {
    public abstract void onValueDisposed(@NonNull T value);

    /**
     * Initializes with a non-null T instance.
     * @param value the value to wrap, not null
     */
    public AtomicValueDisposable(T value) {
        // A new instance is never disposed, because null is rejected here.
        super(Objects.requireNonNull(value, "value is null"));
    }

    public final boolean isDisposed() {
        // Disposed is the same as holding null.
        return get() == null;
    }

    @Override
    public final void dispose() {
        // The get check skips the write once disposed. getAndSet lets only one racing caller
        // receive the value, so onValueDisposed runs at most once.
        if (get() != null) {
            T d = getAndSet(null);
            if (d != null) {
                onValueDisposed(d);
            }
        }
    }

    private static final long serialVersionUID = 6537757548749041217L;
}
