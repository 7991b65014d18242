/*
 * Callable object that clears TaskExecutors.backgroundExecutor when invoked.
 */
package unnamed

object ResetTipAction : () -> Unit {
    override fun invoke() {
            TaskExecutors.backgroundExecutor = null
    }
}
