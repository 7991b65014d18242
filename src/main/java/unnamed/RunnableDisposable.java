/*
 * A disposable that holds one Runnable and runs it when disposed. toString shows both the disposed
 * state and the held value.
 */
package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;

public final class RunnableDisposable extends AtomicValueDisposable<Runnable> {
    private static final long serialVersionUID = -8219729196779211169L;

    public RunnableDisposable(Runnable value) {
        super(value);
    }

    @Override
    public void onValueDisposed(@NonNull Runnable value) {
        // The held Runnable is invoked as the disposal action itself.
        value.run();
    }

    @Override
    public String toString() {
        // Shows the state from isDisposed() alongside the held value.
        return "RunnableDisposable(disposed=" + isDisposed() + ", " + get() + ")";
    }
}
