/*
 * Static factories for Disposable: one wraps a non-null Runnable in a RunnableDisposable, and the
 * other returns the shared EmptyQueueDisposable instance.
 */
package unnamed;

import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.annotations.NonNull;

import java.util.Objects;

public final class ActionDisposables {

	@NonNull
	public static Disposable fromRunnable(@NonNull Runnable run) {
		Objects.requireNonNull(run, "run is null");
		return new RunnableDisposable(run);
	}

	@NonNull
	public static Disposable empty() {
		return EmptyQueueDisposable.INSTANCE;
	}
}
