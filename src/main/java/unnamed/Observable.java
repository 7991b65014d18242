package unnamed;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Action;

import io.reactivex.rxjava3.annotations.CheckReturnValue;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.annotations.SchedulerSupport;

import java.util.Objects;

/**
 * Each factory and operator passes its result through ErrorHandler2.onAssembly, so a registered
 * hook can wrap or replace it.
 */
public abstract class Observable<T> implements ObservableOnSubscribe<T> {
  /**
   * Creates an Observable that is driven by the given emitter source.
   *
   * @param <T> the element type
   * @param source the emitter source invoked for each subscriber
   * @return the new Observable instance
   */
  @CheckReturnValue
  @SchedulerSupport(SchedulerSupport.NONE)
  @NonNull
  public static <T> Observable<T> fromPublisher(@NonNull EmitterAction<T> source) {
    Objects.requireNonNull(source, "source is null");
    return ErrorHandler2.onAssembly(new ObservableCreate<>(source));
  }

  /**
   * Constructs an Observable that emits a single item.
   *
   * @param <T>
   *            the type of the item
   * @param item
   *            the item to emit
   * @return an Observable that emits {@code item}
   */
  @CheckReturnValue
  @SchedulerSupport(SchedulerSupport.NONE)
  @NonNull
  public static <T> Observable<T> just(@NonNull T item) {
    Objects.requireNonNull(item, "item is null");
    return ErrorHandler2.onAssembly(new JustSingle<>(item));
  }

  /**
   * Returns the shared empty Observable instance.
   *
   * @param <T>
   *            the target type
   * @return an Observable instance that emits no items
   */
  @CheckReturnValue
  @SchedulerSupport(SchedulerSupport.NONE)
  @NonNull
  @SuppressWarnings("unchecked")
  public static <T> Observable<T> empty() {
    return ErrorHandler2.onAssembly((Observable<T>) ObservableEmpty.INSTANCE);
  }

  /**
   * Returns the default buffer size.
   *
   * @return the default internal buffer size
   */
  @CheckReturnValue
  public static int bufferSize() {
    return BufferSize.defaultSize();
  }

  @CheckReturnValue
  @SchedulerSupport(SchedulerSupport.NONE)
  @SafeVarargs
  @NonNull
  public static <T> Observable<T> fromArray(@NonNull T... items) {
    Objects.requireNonNull(items, "items is null");
    // Zero or one item short-circuits to the shared empty instance or just, so no array-backed
    // source is built.
    if (items.length == 0) {
      return empty();
    }
    if (items.length == 1) {
      return just(items[0]);
    }
    return ErrorHandler2.onAssembly(new ObservableFromArray<>(items));
  }

  @CheckReturnValue
  @SchedulerSupport(SchedulerSupport.NONE)
  @NonNull
  public static <T> Observable<T> wrap(@NonNull ObservableOnSubscribe<T> source) {
    Objects.requireNonNull(source, "source is null");

    // A source that is already an Observable gets no extra wrapper.
    if (source instanceof Observable) {
      return ErrorHandler2.onAssembly((Observable<T>)source);
    }

    return ErrorHandler2.onAssembly(new ObservableWrapper(source));
  }

  @CheckReturnValue
  @SchedulerSupport(SchedulerSupport.NONE)
  @SafeVarargs
  @NonNull
  public static <T> Observable<T> mergeArray(@NonNull ObservableOnSubscribe<? extends T>... sources) {
    Objects.requireNonNull(sources, "sources is null");
    if (sources.length == 0) {
      return empty();
    } else
    if (sources.length == 1) {
      return wrap((ObservableOnSubscribe<T>) sources[0]);
    }
    // Two or more sources are emitted from an array and flattened by ObservableMerge with identity
    // mapping and the default buffer size.
    return ErrorHandler2.onAssembly(new ObservableMerge<>(fromArray(sources), Functions.identity(), bufferSize(), FlushMode.BOUNDARY));
  }

  /**
   * Subscribes an OnNext, OnError and OnComplete CallbackObserver to this Observable instance.
   *
   * @param onNext
   *             {@link ThrowingConsumer2} that receives emitted items
   * @param onError
   *            {@link ThrowingConsumer2} called on error condition
   * @param onComplete
   *            {@link Action} called on completion
   * @return {@link Disposable} that allows unsubscribing
   */
  @CheckReturnValue
  @SchedulerSupport(SchedulerSupport.NONE)
  @NonNull
  public final Disposable subscribeAll(
          @NonNull ThrowingConsumer2<? super T> onNext,
          @NonNull ThrowingConsumer2<? super Throwable> onError,
          @NonNull Action onComplete) {
    Objects.requireNonNull(onNext, "onNext is null");
    Objects.requireNonNull(onError, "onError is null");
    Objects.requireNonNull(onComplete, "onComplete is null");

    // The observer is also the returned Disposable.
    CallbackObserver<T> ls = new CallbackObserver<>(onNext, onError, onComplete, Functions.emptyConsumer());

    subscribe(ls);

    return ls;
  }

  @CheckReturnValue
  @SchedulerSupport(SchedulerSupport.NONE)
  @NonNull
  public final Disposable subscribe(
          @NonNull ThrowingConsumer2<? super T> onNext,
          @NonNull ThrowingConsumer2<? super Throwable> onError) {
    // Completion runs a no-op action.
    return subscribeAll(onNext, onError, Functions.EMPTY_ACTION);
  }

  @Override
  @SchedulerSupport(SchedulerSupport.NONE)
  public final void subscribe(@NonNull ResultObserver<? super T> observer) {
    Objects.requireNonNull(observer, "observer is null");
    try {
      // The hook may swap in another observer, and a null result is rejected just below.
      observer = ErrorHandler2.onSubscribe(this, observer);

      Objects.requireNonNull(observer, "The RxJavaPlugins.onSubscribe hook returned a null Observer. Please change the handler provided to RxJavaPlugins.setOnObservableSubscribe for invalid null returns. Further reading: https://github.com/ReactiveX/RxJava/wiki/Plugins");
      subscribeActual(observer);
    } catch (NullPointerException e) {
      // NullPointerExceptions pass through unchanged.
      throw e;
    } catch (Throwable e) {
      // Any other non-fatal error goes to ErrorHandler2.onError and is rethrown as the cause of a
      // NullPointerException, the only exception type this method lets out.
      Exceptions.throwIfFatal(e);
      ErrorHandler2.onError(e);
      NullPointerException npe = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
      npe.initCause(e);
      throw npe;
    }
  }

  @CheckReturnValue
  @SchedulerSupport(SchedulerSupport.CUSTOM)
  @NonNull
  public final Observable<T> observeOn(
          @NonNull Scheduler scheduler,
          boolean delayError, int bufferSize) {
    Objects.requireNonNull(scheduler, "scheduler is null");
    // Zero or a negative size throws IllegalArgumentException.
    Preconditions2.checkPositive(bufferSize, "bufferSize");

    return ErrorHandler2.onAssembly(new ObservableObserveOn<>(this, scheduler, delayError, bufferSize));
  }

  @CheckReturnValue
  @SchedulerSupport(SchedulerSupport.CUSTOM)
  @NonNull
  public final Observable<T> subscribeOn(@NonNull Scheduler scheduler) {
    Objects.requireNonNull(scheduler, "scheduler is null");
    return ErrorHandler2.onAssembly(new SubscribeOnObservable<>(this, scheduler));
  }

  @CheckReturnValue
  @SchedulerSupport(SchedulerSupport.CUSTOM)
  @NonNull
  public final Observable<T> observeOnDefault(@NonNull Scheduler scheduler) {
    // Errors are not delayed, and the default buffer size is used.
    return observeOn(scheduler, false, bufferSize());
  }

  /**
   * Implements the subscription logic; called by {@link #subscribe(ResultObserver)}
   * after the plugin hook and null checks.
   * @param observer the incoming ResultObserver, never {@code null}
   */
  public abstract void subscribeActual(@NonNull ResultObserver<? super T> observer);
}
