package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.annotations.Nullable;

/**
 * Simple queue abstraction.
 *
 * @param <T> the value type
 */
public interface SimpleQueue<T> {
    /**
     * Inserts the specified element into this queue.
     *
     * @param value the element to add
     * @return {@code true} if the element was added to this queue, else
     * {@code false}
     */
    boolean offer(@NonNull T value);

    /**
     * Retrieves and removes the head of this queue, or returns {@code null}
     * if this queue is empty.
     *
     * @return the head of this queue, or {@code null} if this queue is empty
     * @throws Throwable if an throwable is thrown while computing the next value
     */
    @Nullable
    T poll() throws Throwable;

    /**
     * Returns {@code true} if this queue contains no elements.
     *
     * @return {@code true} if this queue contains no elements
     */
    boolean isEmpty();

    /**
     * Removes all of the elements from this queue.
     */
    void clear();
}
