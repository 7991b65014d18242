package unnamed

import org.json.JSONObject

/**
 * Completes once yaw exceeds +shakeAngle; any frame with yaw below -shakeAngle resets progress
 * first.
 */
class ShakeLeftTask(detectConfig: DetectConfig) : BaseTask2(detectConfig) {
    override fun onReset() {
        leftTurned = false
        rightTurned = false
        stepSet.clear()
    }

    override fun getTaskType(): Int {
        return 31
    }

    override fun checkAction(taskInput: FrameInput): Boolean {
        // Get the task-related input data.
        val face = taskInput.face

        // Start with detection analysis.
        var taskCompleted = false
        // Check the head yaw against the configured shake angle.
        val config = TaskExecutors.config
        // 获取摇头的角度值
        val shakeAngle = config.shakeThreshold
        val y_ = face.headEulerAngleY
        results?.add(y_.toString())
        if (y_ > shakeAngle && !rightTurned) {
            rightTurned = true
        } else if (y_ < -shakeAngle && !leftTurned) {
            // 负 左
            leftTurned = true
        }
        val task = rightTurned
        if (leftTurned) {
            // Turning past -shakeAngle clears both flags and stepSet, sends tip 12, and fails this
            // frame even if rightTurned was already set.
            onReset()
            // 向左转可以提醒
            dispatchTip(12)
            return false
        } else {
            taskCompleted = task
            if (taskCompleted) {
                // stepSet holds 1 while waiting and 2 once completed; being a set, each value
                // appears at most once.
                stepSet.add(2)
                reportTip(31)
            } else {
                stepSet.add(1)
            }
        }
        return taskCompleted
    }

    override fun checkPosition(taskInput: FrameInput): Boolean {
        // Get the task-related input data.
        val face = taskInput.face
        // Uses a fixed 0.5 ratio and runs no other face test before the rect check.
        val isFaceInRect = FaceChecker.isInDetectRect(
            face.boundingBox,
            taskInput.imgWidth,
            taskInput.imgHeight,
            0.5f
        )
        // Start with detection analysis.
        // check rect
        if (!isFaceInRect) {
            reportTip(2)
            results?.add("error_out_center")

            return false
        }
        return true
    }

    var leftTurned: Boolean = false


    var rightTurned: Boolean = false

    // 保存执行过几个动作
    val stepSet = mutableSetOf<Int>()

    override fun start() {
        rightTurned = false
        leftTurned = false
        // 重置变量
        stepSet.clear()
        if (DebugFlags.isDebugEnabled) {
            results = mutableListOf()
        }
    }


    override fun finish(complete: Boolean) {
        if (DebugFlags.isDebugEnabled) {
            val params = JSONObject().apply {
                put("task", "finishTask_shake_left")
                put("suc", complete)
                put("conf", TaskExecutors.config.shakeThreshold.toString())
                put("result", results.toString())
            }
            FaceLogger.logText(null, params.toString())
        }
        results?.clear()
    }

    var results: MutableList<String>? = null
}
