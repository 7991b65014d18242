/*
 * Callable object that clears TaskExecutors.singleExecutor when invoked.
 */
package unnamed

object ResetFaceStateAction : () -> Unit {
    override fun invoke() {
        TaskExecutors.singleExecutor = null
    }
}
