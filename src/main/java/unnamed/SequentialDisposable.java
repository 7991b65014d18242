/*
 * Holds one replaceable Disposable slot backed by an AtomicReference and delegates to RxJava's
 * DisposableHelper.
 */
package unnamed;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

public final class SequentialDisposable extends AtomicReference<Disposable> implements Disposable {

    private static final long serialVersionUID = -754898800686245608L;

    public SequentialDisposable() {

    }

    /**
     * Swaps in next without disposing the previous one; once this container is disposed, next is
     * disposed instead and false is returned.
     */
    public boolean replace(Disposable next) {
        return DisposableHelper.replace(this, next);
    }

    public boolean isDisposed() {
        return DisposableHelper.isDisposed(get());
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(this);
    }

    public SequentialDisposable(Disposable initial) {
        lazySet(initial);
    }
}
