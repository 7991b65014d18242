/*
 * The base of a strategy condition. The constructor makes a handler on the given looper through
 * the location SDK's handler manager, so subclasses can post their work onto that looper. The
 * fields are public and set by subclasses, and nothing here synchronises them.
 */
package unnamed;

import com.amap.location.support.AmapContext;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;

/**
 * A gather-strategy condition that TaskScheduler starts, stops and asks isRunning(). Subclasses set
 * taskState (1 met, 0 not met), compare it with taskPriority (the state last reported) and call
 * listener.onStateChanged() when it changed.
 */
public abstract class LocationTask {
    public AmapLooper looper;
    public AmapHandler handler;
    public ControllerCallback listener;
    public int taskState;
    public int taskPriority;

    public LocationTask(AmapLooper looper, ControllerCallback listener) {
        this.looper = looper;
        this.listener = listener;
        this.handler = AmapContext.getHandlerThreadManager().createHandler(looper, null);
    }

    public abstract void start();

    public abstract void stop();

    public abstract boolean isRunning();
}
