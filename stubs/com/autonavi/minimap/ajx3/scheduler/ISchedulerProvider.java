// Stand-in for the AJX3 engine's scheduler provider (com.autonavi.minimap.ajx3, not available
// here): the host app gives the engine its main, background and single-thread queues.
package com.autonavi.minimap.ajx3.scheduler;

public interface ISchedulerProvider {
    IScheduler mainThread();

    IScheduler newThread();

    IScheduler singleThread();
}
