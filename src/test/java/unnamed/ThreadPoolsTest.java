package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The shared executors run tasks, and the pool comes back after a shutdown. */
@RunWith(RobolectricTestRunner.class)
public class ThreadPoolsTest {

    @Test
    public void singleExecutorRunsOnItsNamedThread() throws Exception {
        String[] name = new String[1];
        CountDownLatch ran = new CountDownLatch(1);
        SingleThreadExecutor.getInstance().execute(() -> {
            name[0] = Thread.currentThread().getName();
            ran.countDown();
        });
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        assertEquals("single-pool-0", name[0]);
    }

    @Test
    public void poolRunsTasksAgainAfterShutdown() throws Exception {
        SingletonThreadPool pool = SingletonThreadPool.getInstance();
        pool.shutdown2();
        CountDownLatch ran = new CountDownLatch(1);
        pool.execute(ran::countDown);
        assertTrue(ran.await(5, TimeUnit.SECONDS));
    }
}
