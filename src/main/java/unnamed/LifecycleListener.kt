/*
 * Callbacks for a lifecycle event starting, progressing and stopping.
 */
package unnamed

interface LifecycleListener : Listener {
    public fun onProgress(event: LifecycleEvent, progress: Int)

    public fun onStarted(event: LifecycleEvent)

    public fun onStopped(event: LifecycleEvent)


}
