package unnamed;

/**
 * Like BiFunction, but apply may throw any Throwable, so callers must catch it or declare it.
 */
@FunctionalInterface
public interface ThrowingBiFunction<T1, T2, R> {

    /**
     * Applies this function to the given arguments.
     *
     * @param t1 the first function argument.
     * @param t2 the second function argument.
     * @return the function result
     * @throws Throwable if unable to apply.
     */
    R apply(T1 t1, T2 t2) throws Throwable;
}
