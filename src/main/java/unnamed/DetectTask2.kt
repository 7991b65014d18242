/*
 * Narrows DetectTask to FrameInput and adds two Boolean checks taking the same frame.
 */
package unnamed

/**
 * A liveness action task: each frame's detected face is first checked for position, then for the
 * action itself.
 */
interface DetectTask2 : DetectTask<FrameInput> {
    fun checkAction(taskInput: FrameInput): Boolean

    fun checkPosition(taskInput: FrameInput): Boolean
}
