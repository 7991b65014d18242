/*
 * Clears the main executor reference when invoked as a function with no arguments.
 */
package unnamed

object ExitCallback : () -> Unit {
    override fun invoke() {
        // Only clears the reference held in TaskExecutors, after the pool was shut down.
        TaskExecutors.mainExecutor = null
    }
}
