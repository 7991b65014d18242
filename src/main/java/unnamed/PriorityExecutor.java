/*
 * Runs tasks on a ThreadPoolExecutor whose queue is a PriorityTaskQueue, so waiting tasks leave in
 * whatever order that queue gives them. isSaturated reports when the number of active threads
 * reaches the core size. clearQueue drops tasks that are still waiting, but not ones already
 * running.
 */
package unnamed;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class PriorityExecutor implements Executor {

  public static final ThreadFactory threadFactory = new ThreadFactory() {
    // The factory is static, so thread numbers keep counting across every PriorityExecutor
    // instance, starting at 1.
    public final AtomicInteger mCount = new AtomicInteger(1);

    @Override public Thread newThread(Runnable r) {
      return new Thread(r, "PriorityExecutor #" + mCount.getAndIncrement());
    }
  };
  public final ThreadPoolExecutor executor;
  public final BlockingQueue<Runnable> workQueue;

  public PriorityExecutor(int puSize) {
    this.workQueue = new PriorityTaskQueue<>();
    this.executor = new ThreadPoolExecutor(puSize, 256, 1, TimeUnit.SECONDS,
        this.workQueue, threadFactory);
  }

  @Override public void execute(Runnable command) {
    executor.execute(command);
  }

  public boolean isSaturated() {
    return executor.getActiveCount() >= executor.getCorePoolSize();
  }

  public void clearQueue() {
    if (workQueue != null) {
      workQueue.clear();
    }
  }
}
