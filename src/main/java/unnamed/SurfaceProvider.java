/*
 * Supplies a Surface and a CountDownLatch that callers can await before using it.
 */
package unnamed;

import android.view.Surface;

import java.util.concurrent.CountDownLatch;

public interface SurfaceProvider {
  // 获取 Surface
  public Surface getSurface();

  public CountDownLatch getReadyLatch();
}
