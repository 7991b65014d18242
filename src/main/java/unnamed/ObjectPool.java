/*
 * Reuse pool: acquire takes a queued instance or calls create when the queue is empty, and release
 * keeps at most 20 instances.
 */
package unnamed;

import com.bumptech.glide.util.Util;

import java.util.Queue;

public abstract class ObjectPool<T extends Task2> {
    public final Queue<T> pool = Util.createQueue(20);

    public T acquire() {
        T object = pool.poll();
        if (object == null) {
            object = create();
        }
        return object;
    }

    public void release(T object) {
        if (pool.size() < 20) {
            pool.offer(object);
        }
    }

    public abstract T create();
}
