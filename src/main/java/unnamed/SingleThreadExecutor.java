/*
 * Executor that runs submitted tasks one at a time, in submission order, on a single worker thread
 * named from "single-pool-%d". It is shared process-wide through a lazily initialized holder.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SingleThreadExecutor implements Executor {
    public final ThreadPoolExecutor executor;

    public SingleThreadExecutor() {
        ThreadFactoryBuilder2 factoryBuilder = new ThreadFactoryBuilder2();
        factoryBuilder.setNameFormat("single-pool-%d");
        // One core and one maximum thread with an unbounded LinkedBlockingQueue, so extra tasks
        // wait in the queue without limit instead of starting more threads.
        executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(), factoryBuilder.build());
    }

    public static SingleThreadExecutor getInstance() {
        return SingleThreadExecutor.Holder.getInstance();
    }

    /**
     * The nested class is initialized only when getInstance first touches it, so the pool is
     * created lazily, and class initialization guarantees that happens once.
     */
    public static class Holder {
        public static SingleThreadExecutor INSTANCE = new SingleThreadExecutor();

        public static SingleThreadExecutor getInstance() {
            return Holder.INSTANCE;
        }
    }

    @Override
    public void execute(Runnable command) {
        executor.execute(command);
    }
}
