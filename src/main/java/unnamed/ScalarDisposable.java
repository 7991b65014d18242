/*
 * Keeps its lifecycle in the AtomicInteger it extends: START, then ON_NEXT while the value is
 * delivered, ON_COMPLETE after that, or DISPOSED at any time.
 */
package unnamed;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.atomic.AtomicInteger;

/** Hands one value and then completion to an observer, unless disposed first (JustSingle). */
public final class ScalarDisposable<T> extends AtomicInteger implements Disposable, Runnable {
    private static final long serialVersionUID = 3880992722410194083L;
    private static final int START = 0;
    private static final int ON_NEXT = 1;
    private static final int ON_COMPLETE = 2;
    private static final int DISPOSED = 3;

    private final ResultObserver<? super T> observer;
    private final T value;

    public ScalarDisposable(ResultObserver<? super T> observer, T value) {
        this.observer = observer;
        this.value = value;
    }

    @Override
    public void run() {
        // The plain read skips the CAS once past START; the CAS makes a second run, or one racing
        // another, deliver nothing.
        if (get() == START && compareAndSet(START, ON_NEXT)) {
            observer.onNext(value);
            // A dispose during onNext sets DISPOSED, so onComplete is skipped.
            if (get() == ON_NEXT) {
                lazySet(ON_COMPLETE);
                observer.onComplete();
            }
        }
    }

    /**
     * Sets DISPOSED unconditionally, so isDisposed turns true even after completion.
     */
    @Override
    public void dispose() {
        set(DISPOSED);
    }

    @Override
    public boolean isDisposed() {
        return get() == DISPOSED;
    }
}
