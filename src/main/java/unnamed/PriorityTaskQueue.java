/*
 * Orders tasks by their own compareTo and breaks ties by the order they were offered. offer
 * records a sequence number per task in a map keyed by identity, and the comparator reads it.
 * poll, take and clear remove those entries again.
 */
package unnamed;

import java.util.Comparator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The waiting room of a PriorityExecutor. A task that is Comparable runs by its own order; tasks
 * that compare equal, and plain tasks, run in the order they were queued.
 */
public class PriorityTaskQueue<E> extends PriorityBlockingQueue<E> {
    private final AtomicLong sequence = new AtomicLong();
    private final Map<Object, Long> order;

    public PriorityTaskQueue() {
        this(new ConcurrentHashMap<Object, Long>());
    }

    /**
     * The comparator is built inside the super call, before any field exists, so the map comes in
     * as a parameter and is also kept in order.
     */
    private PriorityTaskQueue(final Map<Object, Long> order) {
        super(11, new Comparator<E>() {
            @SuppressWarnings("unchecked")
            @Override
            public int compare(E a, E b) {
                // Priority counts only between two Comparable tasks of the same class; otherwise
                // only the sequence decides.
                if (a instanceof Comparable && b instanceof Comparable && a.getClass() == b.getClass()) {
                    int byPriority = ((Comparable<Object>) a).compareTo(b);
                    if (byPriority != 0) {
                        return byPriority;
                    }
                }
                Long seqA = order.get(new Key(a));
                Long seqB = order.get(new Key(b));
                // A task missing from the map counts as 0. For example, A offered as 0 and B as 1
                // with equal priority give -1, so A runs first.
                return Long.compare(seqA == null ? 0 : seqA, seqB == null ? 0 : seqB);
            }
        });
        this.order = order;
    }

    @Override
    public boolean offer(E e) {
        // The number is stored before super.offer so the comparator can see it while the task is
        // placed.
        order.put(new Key(e), sequence.getAndIncrement());
        return super.offer(e);
    }

    @Override
    public E poll() {
        return forget(super.poll());
    }

    @Override
    public E poll(long timeout, java.util.concurrent.TimeUnit unit) throws InterruptedException {
        return forget(super.poll(timeout, unit));
    }

    @Override
    public E take() throws InterruptedException {
        return forget(super.take());
    }

    @Override
    public void clear() {
        super.clear();
        order.clear();
    }

    private E forget(E e) {
        if (e != null) {
            order.remove(new Key(e));
        }
        return e;
    }

    /** Identity key, so equal-looking tasks keep their own places. */
    private static final class Key {
        final Object task;

        Key(Object task) {
            this.task = task;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Key && ((Key) o).task == task;
        }

        @Override
        public int hashCode() {
            return System.identityHashCode(task);
        }
    }
}
