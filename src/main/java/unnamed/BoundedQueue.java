/*
 * Keeps a FIFO window of recent items, evicting the oldest when a new one arrives at full
 * capacity.
 */
package unnamed;

import java.util.LinkedList;
import java.util.Queue;

public class BoundedQueue<T> {

    public int capacity = 1;
    public Queue<T> queue = new LinkedList<>();

    public BoundedQueue(int capacity) {
        this.capacity = capacity;
    }

    public Object[] snapshot() {
        return queue.toArray();
    }

    public T addAndEvict(T t) {
        T t1 = null;

        // Example: with capacity 2 holding [a, b], adding c returns a.
        if (queue.size() == capacity) {
            t1 = queue.poll();
        }
        queue.add(t);

        return t1;
    }
}
