/*
 * Lets schedulers be replaced globally through two volatile hooks. initScheduler hands a scheduler
 * factory to initHook, or calls the factory directly when no hook is set; a null scheduler from
 * this path is rejected. onScheduler passes a scheduler through schedulerHook or returns it
 * unchanged. Both reject a null argument, and exceptions from a hook or a factory go to
 * Exceptions.rethrow.
 */
package unnamed;


import java.util.Objects;
import java.util.concurrent.Callable;

public final class RxSchedulerHooks {
  public static volatile ThrowingFunction2<Callable<Scheduler>,
      Scheduler> initHook;

  public static volatile ThrowingFunction2<Scheduler, Scheduler> schedulerHook;

  public static Scheduler initScheduler(Callable<Scheduler> defaultScheduler) {
    Objects.requireNonNull(defaultScheduler, "scheduler == null");
    // The hook is read once into a local variable. This way, a concurrent reset between the null
    // check and the call cannot produce a null dereference.
    ThrowingFunction2<Callable<Scheduler>, Scheduler> f = initHook;
    if (f == null) {
      return callNonNull(defaultScheduler);
    }
    return applyInitHook(f, defaultScheduler);
  }

  public static Scheduler onScheduler(Scheduler defaultScheduler) {
    Objects.requireNonNull(defaultScheduler, "scheduler == null");
    ThrowingFunction2<Scheduler, Scheduler> f = schedulerHook;
    if (f == null) {
      return defaultScheduler;
    }
    return applyHook(f, defaultScheduler);
  }

  public static Scheduler applyInitHook(
      ThrowingFunction2<Callable<Scheduler>, Scheduler> f,
      Callable<Scheduler> defaultValue) {
    Scheduler s = applyHook(f, defaultValue);
    Objects.requireNonNull(s, "Scheduler Callable returned null");
    return s;
  }

  public static <T, R> R applyHook(ThrowingFunction2<T, R> f, T value) {
    try {
      return f.apply(value);
    } catch (Throwable ex) {
      Exceptions.rethrow(ex);
      // not reached: rethrow always throws
      throw null;
    }
  }

  public static Scheduler callNonNull(
      Callable<Scheduler> defaultScheduler) {
    try {
      Scheduler scheduler = defaultScheduler.call();
      if (scheduler == null) {
        throw new NullPointerException("Scheduler Callable returned null");
      }
      return scheduler;
    } catch (Throwable ex) {
      Exceptions.rethrow(ex);
      // not reached: rethrow always throws
      throw null;
    }
  }

}
