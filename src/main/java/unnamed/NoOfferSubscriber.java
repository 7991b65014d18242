/*
 * Base for emitters that extend AtomicInteger, where offer always throws
 * UnsupportedOperationException.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class NoOfferSubscriber<T> extends AtomicInteger implements ReactiveEmitter<T> {
    @Override
    public final boolean offer(T value) {
        throw new UnsupportedOperationException("Should not be called");
    }

    private static final long serialVersionUID = -1001730202384742097L;
}
