/*
 * Shares one lazily created executor across the app. execute2 and submit2 both go through
 * getExecutor, which builds a scheduled pool of corePoolSize threads on first use while holding
 * the class lock.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * AJXThreadPool.
 */
public class ThreadPoolUtil {
    public static ExecutorService executor;
    /**
     * Read only when the executor is first created, so setCorePoolSize must be called before the
     * first execute2, submit2 or getExecutor call to have any effect.
     */
    public static int corePoolSize = 2; // 默认2

    /**
     * 执行一个线程
     *
     * @param runnable 任务句柄
     */
    public static void execute2(Runnable runnable) {
        getExecutor().execute(runnable);
    }

    /**
     * submit
     *
     * @param task 任务句柄
     */
    public static Future submit2(Callable<?> task) {
        return getExecutor().submit(task);
    }

    /**
     * 获取线程池
     *
     * @return 线程池句柄
     */
    public static ExecutorService getExecutor() {
        // The lock ensures that concurrent first calls create only one executor.
        synchronized (ThreadPoolUtil.class) {
            if (executor == null) {
                executor = Executors.newScheduledThreadPool(corePoolSize);
            }
        }
        return executor;
    }

    /**
     * 设置线程池线程数量
     *
     * @param num 线程数量
     */
    public static void setCorePoolSize(int num) {
        // No bounds check is made here. Executors.newScheduledThreadPool throws
        // IllegalArgumentException for a negative size when the pool is created.
        corePoolSize = num;
    }
}
