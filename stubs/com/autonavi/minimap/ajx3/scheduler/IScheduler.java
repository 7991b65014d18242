// Stand-in for the AJX3 engine's scheduler interface (com.autonavi.minimap.ajx3, not available
// here): a queue the engine posts work to, now or after a delay.
package com.autonavi.minimap.ajx3.scheduler;

import java.util.concurrent.TimeUnit;

public interface IScheduler {
    void post(Runnable runnable);

    void postDelay(Runnable runnable, long delay);

    void postDelay(Runnable runnable, long delay, TimeUnit timeUnit);
}
