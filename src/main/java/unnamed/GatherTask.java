/*
 * Abstract base for a gathering task whose start, stop, pause and resume hooks subclasses
 * implement; the constructor builds a handler on the given looper through the shared
 * handler-thread manager, alongside started and paused flags and a read-write lock.
 */
package unnamed;

import com.amap.location.support.AmapContext;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public abstract class GatherTask {

    public static String gatherName = "ice_gather";
    public AmapHandler handler;
    public boolean paused;
    public boolean started;
    public ReentrantReadWriteLock stateLock;

    public GatherTask(AmapLooper looper) {
        this.stateLock = new ReentrantReadWriteLock();
        // Each construction overwrites this static name for every instance.
        gatherName = IceGatherConfig.getCacheKey();
        this.handler = AmapContext.getHandlerThreadManager().createHandler(looper, null);
    }

    public abstract void onStart();

    public abstract void onStop();

    public abstract void onPause();

    public abstract void onResume();


}
