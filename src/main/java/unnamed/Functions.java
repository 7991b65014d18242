/*
 * Each helper is one shared, stateless instance, so fetching it allocates nothing. identity
 * returns its argument unchanged and emptyConsumer ignores it, which is why one instance cast to
 * any T can serve every type.
 */
package unnamed;

import io.reactivex.rxjava3.functions.Action;

/** Shared no-op and identity functions of the Rx-style Observable. */
public final class Functions {
    public static final Action EMPTY_ACTION = () -> { };

    private static final ThrowingFunction2<Object, Object> IDENTITY = v -> v;
    private static final ThrowingConsumer2<Object> EMPTY_CONSUMER = v -> { };

    private Functions() {
    }

    @SuppressWarnings("unchecked")
    public static <T> ThrowingFunction2<T, T> identity() {
        return (ThrowingFunction2<T, T>) (ThrowingFunction2<?, ?>) IDENTITY;
    }

    @SuppressWarnings("unchecked")
    public static <T> ThrowingConsumer2<T> emptyConsumer() {
        return (ThrowingConsumer2<T>) EMPTY_CONSUMER;
    }
}
