/*
 * A singleton function object that, when invoked, nulls TaskExecutors.workerExecutor.
 */
package unnamed

object ConfidenceCallback : () -> Unit {
    override fun invoke() {
        // Only clears the reference held in TaskExecutors, after the pool was shut down.
        TaskExecutors.workerExecutor = null
    }
}
