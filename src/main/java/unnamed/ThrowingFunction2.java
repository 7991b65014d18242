/*
 * A one-argument function whose apply may throw any Throwable; RxSchedulerHooks uses it for its
 * hooks.
 */
package unnamed;

@FunctionalInterface
public interface ThrowingFunction2<T, R> {
  R apply(T t) throws Throwable;
}
