/*
 * Head-turn task of type 3 that tracks whether yaw has passed the configured shake threshold to
 * either side and records action ids in completedActions. checkAction's result comes from
 * hasActions(1, 2, 3), checked before the current frame adds its ids. checkPosition requires the
 * face box inside the detection rect and dispatches tip code 2 otherwise.
 */
package unnamed

class HeadTurnTask(detectConfig: DetectConfig) : BaseTask2(detectConfig) {
    private var leftTurned = false
    private var rightTurned = false
    private var completedActions: MutableSet<Int> = LinkedHashSet()
    override fun getTaskType(): Int {
        return 3
    }

    override fun start() {
        leftTurned = false
        rightTurned = false
        completedActions.clear()
    }

    override fun checkAction(taskInput: FrameInput): Boolean {
        val face = taskInput.face
        val yawThreshold = TaskExecutors.config.shakeThreshold
        val headEulerAngleY = face.headEulerAngleY

        // 左转
        if (headEulerAngleY > yawThreshold && !leftTurned) {
            leftTurned = true
        } else if (headEulerAngleY < -yawThreshold && !rightTurned) {
            rightTurned = true
        }

        // 任一方向转过头后，检查动作 1、2、3 是否都已记录
        var completed = leftTurned || rightTurned
        // Action 1 is only added on frames before any turn, so a frame returns true only once ids
        // 1, 2 and 3 were all added on earlier frames.
        if (completed) {
            completed = hasActions(
                1,
                2,
                3
            )
            if (leftTurned) {
                completedActions.add(2)
                reportTip(31)
            }
            if (rightTurned) {
                completedActions.add(3)
                reportTip(32)
            }
        } else {
            completedActions.add(1)
        }
        return completed
    }

    override fun checkPosition(taskInput: FrameInput): Boolean {
        val face = taskInput.face
        val inDetectRect = FaceChecker.isInDetectRect(
            face.boundingBox,
            taskInput.imgWidth,
            taskInput.imgHeight,
            0.5f
        )
        if (!inDetectRect) {
            dispatchTip(2)
        }
        return inDetectRect
    }

    fun hasActions(vararg actions: Int): Boolean {
        return completedActions.containsAll(actions.asList())
    }
}
