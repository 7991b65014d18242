/*
 * Wraps four callbacks into an observer that is also its own Disposable, keeping the upstream
 * Disposable in its AtomicReference base. onSubscribe stores the upstream once and then hands this
 * object to the subscribe callback, and onNext forwards items until the observer is disposed.
 * onError and onComplete first mark the reference DISPOSED, so only one terminal callback runs; a
 * later error is sent to the global handler. A fatal exception thrown by a callback is rethrown;
 * any other becomes an error or is reported globally.
 */
package unnamed;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.exceptions.CompositeException;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

public final class CallbackObserver<T> extends AtomicReference<Disposable> implements ResultObserver<T>, Disposable {

    private static final long serialVersionUID = -7251123623727029452L;
    public final ThrowingConsumer2<? super T> onNextConsumer;
    public final ThrowingConsumer2<? super Throwable> onErrorConsumer;
    public final Action onCompleteAction;
    public final ThrowingConsumer2<? super Disposable> onSubscribeConsumer;

    public CallbackObserver(ThrowingConsumer2<? super T> onNext, ThrowingConsumer2<? super Throwable> onError, Action onComplete, ThrowingConsumer2<? super Disposable> onSubscribe) {
        this.onNextConsumer = onNext;
        this.onErrorConsumer = onError;
        this.onCompleteAction = onComplete;
        this.onSubscribeConsumer = onSubscribe;
    }

    public boolean isDisposed() {
        return get() == DisposableHelper.DISPOSED;
    }

    @Override
    public void onSubscribe(Disposable s) {
        // setOnce succeeds only for the first Disposable, so the subscribe callback runs at most
        // once.
        if (DisposableHelper.setOnce(this, s)) {
            try {
                onSubscribeConsumer.accept(this);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                // A failing subscribe callback cancels the upstream before its exception is routed
                // to onError.
                s.dispose();
                onError(ex);
            }
        }
    }

    @Override
    public void onNext(T t) {
        if (!isDisposed()) {
            try {
                onNextConsumer.accept(t);
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                get().dispose();
                onError(e);
            }
        }
    }

    @Override
    public void onError(Throwable t) {
        if (!isDisposed()) {
            // Marking DISPOSED before calling the consumer means a reentrant onError or onComplete
            // from inside it sees the observer as finished.
            lazySet(DisposableHelper.DISPOSED);
            try {
                onErrorConsumer.accept(t);
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                // Both the original error and the consumer's own failure are reported together.
                ErrorHandler2.onError(new CompositeException(t, e));
            }
        } else {
            // 已释放时无法传递，报告全局错误处理器
            ErrorHandler2.onError(t);
        }
    }

    @Override
    public void onComplete() {
        if (!isDisposed()) {
            lazySet(DisposableHelper.DISPOSED);
            try {
                onCompleteAction.run();
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                ErrorHandler2.onError(e);
            }
        }
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(this);
    }
}
