/*
 * A thread pool whose waiting tasks sit in a priority queue ordered by image task priority, with a
 * thread count that callers can retune to the current network. submit wraps each Runnable in
 * PriorityFutureTask, and the queue orders those wrappers through compareTo. Tasks should come in
 * through submit so that the queue gets Comparable elements. setPoolSize keeps the core and
 * maximum sizes equal, so the pool stays fixed at the chosen size.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.Objects;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Thread pool whose size follows the network type and whose queue runs tasks by priority.
 */
public class PriorityThreadPoolExecutor extends ThreadPoolExecutor {

  public PriorityThreadPoolExecutor() {
    // Starts at three threads; with core equal to maximum and a zero keep-alive, idle threads are
    // kept rather than timed out.
    super(3, 3, 0L, TimeUnit.MILLISECONDS, new PriorityBlockingQueue<Runnable>(), new ThreadUtils.WorkerThreadFactory());
  }

  /**
   * Setting both to the same value means the pool runs exactly poolSize threads once it is busy.
   */
  public final void setPoolSize(int poolSize) {
    setCorePoolSize(poolSize);
    setMaximumPoolSize(poolSize);
  }

  public void adjustPoolSize(NetworkInfo info) {
    // No network, or one not connected or connecting, falls back to three threads, as the
    // constructor starts with.
    if (info == null || !info.isConnectedOrConnecting()) {
      setPoolSize(3);
    } else {
      // E.g. EDGE gives one thread, UMTS two, LTE three, and Wi-Fi, WiMAX or Ethernet four;
      // unlisted mobile subtypes and other network types use three.
      switch (info.getType()) {
        case ConnectivityManager.TYPE_MOBILE:
          switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_LTE:  // 4G
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
              setPoolSize(3);
              break;
            case TelephonyManager.NETWORK_TYPE_UMTS: // 3G
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
              setPoolSize(2);
              break;
            case TelephonyManager.NETWORK_TYPE_GPRS: // 2G
            case TelephonyManager.NETWORK_TYPE_EDGE:
              setPoolSize(1);
              break;
            default:
              setPoolSize(3);
              break;
          }
          break;
        case ConnectivityManager.TYPE_WIFI:
        case ConnectivityManager.TYPE_WIMAX:
        case ConnectivityManager.TYPE_ETHERNET:
          setPoolSize(4);
          break;
        default:
          setPoolSize(3);
          break;
      }
    }
  }

  @Override
  public Future<?> submit(Runnable task) {
    Objects.requireNonNull(task);
    // The wrapper is both the queued element and the returned Future; its get yields null on
    // completion because it was built with a null result.
    PriorityFutureTask futureTask = new PriorityFutureTask(task);
    execute(futureTask);
    return futureTask;
  }


  /**
   * Wraps a Runnable; the priority comes from the wrapped task, NORMAL if it has none.
   */
  public static final class PriorityFutureTask extends FutureTask<Runnable>
      implements Comparable<PriorityFutureTask> {
    public final Object runnable;

    @Override
    public int compareTo(PriorityFutureTask o) {
      // Plain Runnables count as NORMAL; e.g. an ImageTask with a higher ordinal compared against
      // a plain Runnable gives a negative p2 - p1, so the image task is taken first, and equal
      // priorities compare as 0 with no order among them.
      ImageManager.Priority p1 = ImageManager.Priority.NORMAL;
      if (runnable instanceof ImageTask) {
        p1 = ((ImageTask) runnable).getPriority();
      }
      ImageManager.Priority p2 = ImageManager.Priority.NORMAL;
      if (o.runnable instanceof ImageTask) {
        p2 = ((ImageTask) o.runnable).getPriority();
      }
      // Higher priority sorts first.
      return p2.ordinal() - p1.ordinal();
    }

    public PriorityFutureTask(Runnable runnable) {
      super(runnable, null);
      this.runnable = runnable;
    }
  }
}
