/*
 * Wraps one process-wide executor. getInstance builds the single instance with double-checked
 * locking, and its constructor creates a pool of three threads over a shared two-slot queue. The
 * executor sits in a static field shared with logPoolInfo. execute recreates the pool if it was
 * shut down, submits the task and logs pool statistics. shutdown2 stops the pool and interrupts
 * running tasks; the queued tasks that shutdownNow hands back are ignored.
 */
package unnamed;

import android.util.Log;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SingletonThreadPool {
    /**
     * Capacity is 2. With three running tasks and two queued, a sixth call to execute makes
     * DiscardOldestPolicy drop the oldest queued task to make room.
     */
    public static final BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<>(2);
    public static final TimeUnit keepAliveUnit = TimeUnit.SECONDS;
    public static ExecutorService executor;
    /**
     * Volatile so that the unlocked read in getInstance sees a fully constructed instance.
     */
    public static volatile SingletonThreadPool instance;

    public SingletonThreadPool() {
        createExecutor();
    }

    public static void logPoolInfo() {
        // The cast holds because createExecutor only ever assigns a ThreadPoolExecutor.
        ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) executor;

        LogHelper2.info("SingletonThreadPool", "Executor Service Information:");

        LogHelper2.info("SingletonThreadPool", "Active Threads: " + threadPoolExecutor.getActiveCount());
        LogHelper2.info("SingletonThreadPool", "Largest Pool Size: " + threadPoolExecutor.getLargestPoolSize());
        LogHelper2.info("SingletonThreadPool", "Pool Size: " + threadPoolExecutor.getPoolSize());
        LogHelper2.info("SingletonThreadPool", "Queued Tasks: " + threadPoolExecutor.getQueue().size());
        LogHelper2.info("SingletonThreadPool", "Completed Tasks: " + threadPoolExecutor.getCompletedTaskCount());
        LogHelper2.info("SingletonThreadPool", "Rejected Policy: " + threadPoolExecutor.getRejectedExecutionHandler());
        LogHelper2.info("SingletonThreadPool", "Core Pool Size: " + threadPoolExecutor.getCorePoolSize());
        LogHelper2.info("SingletonThreadPool", "Maximum Pool Size: " + threadPoolExecutor.getMaximumPoolSize());
        LogHelper2.info("SingletonThreadPool", "Keep Alive Time: " + threadPoolExecutor.getKeepAliveTime(TimeUnit.SECONDS) + " seconds");
        LogHelper2.info("SingletonThreadPool", "Is Shutdown: " + threadPoolExecutor.isShutdown());
        LogHelper2.info("SingletonThreadPool", "Is Terminated: " + threadPoolExecutor.isTerminated());
    }

    public static SingletonThreadPool getInstance() {
        if (instance == null) {
            synchronized (SingletonThreadPool.class) {
                if (instance == null) {
                    instance = new SingletonThreadPool();
                }
            }
        }
        return instance;
    }

    public final void shutdownExecutor() {
        if (executor != null) {
            try {
                // A zero timeout checks without waiting. An already terminated pool returns true
                // and skips the shutdown calls.
                if (!executor.awaitTermination(0, TimeUnit.SECONDS)) {
                    LogHelper2.info("SingletonThreadPool", "shutdown() before");
                    executor.shutdown();
                    // shutdownNow interrupts running tasks and removes the queued ones.
                    executor.shutdownNow();
                    LogHelper2.info("SingletonThreadPool", "shutdown() after");
                }
            } catch (InterruptedException e) {
                LogHelper2.info("SingletonThreadPool", "shutdown() exception:" + Log.getStackTraceString(e));
            }
        }
    }

    public synchronized void execute(Runnable task) {
        // 如果执行器已经关闭，重新创建
        if (executor.isShutdown()) {
            createExecutor();
        }
        executor.execute(task);
        logPoolInfo();
    }

    public synchronized void shutdown2() {
        if (executor != null) {
            shutdownExecutor();
        }
    }

    public final void createExecutor() {
        // Core and maximum sizes are both 3, so the pool never grows past three threads and the
        // two-slot queue is its only buffer.
        executor = new ThreadPoolExecutor(
                3,
                3,
                10,
                keepAliveUnit,
                workQueue,
                new ThreadPoolExecutor.DiscardOldestPolicy()
        );
    }
}
