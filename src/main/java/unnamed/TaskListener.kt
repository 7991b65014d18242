/*
 * Callbacks for task progress and action results; BaseTask2 calls onActionDone only when tryAction
 * returns false.
 */
package unnamed

interface TaskListener {
    fun onProgress(progress: Int)

    fun tryAction(actionIndex: Int, progress: Int, phase: Int): Boolean

    fun resolveAction(actionIndex: Int, progress: Int): Int

    fun onActionDone(actionIndex: Int, progress: Int, phase: Int)
}
