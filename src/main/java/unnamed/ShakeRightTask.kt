/*
 * Head-shake step that passes once the yaw goes past the negative shake threshold without ever
 * going past the positive one. Each frame first must pass a centre check with a fixed 0.5 ratio. A
 * yaw beyond the positive threshold clears all state and dispatches tip 12, so that direction
 * starts the step over.
 */
package unnamed

import org.json.JSONObject

class ShakeRightTask(detectConfig: DetectConfig) : BaseTask2(detectConfig) {
  var logs: MutableList<String>? = null

  var turnedRight = false
  var turnedLeft = false

  /**
   * Stores marker values: 3 after the step completes, 1 while it is still waiting.
   */
  var seenAngles = mutableSetOf<Int>()

  override fun start() {
    turnedRight = false
    turnedLeft = false
    seenAngles.clear()

    if (DebugFlags.isDebugEnabled) {
      logs = ArrayList()
    }
  }
  override fun finish(success: Boolean) {
    if (DebugFlags.isDebugEnabled) {
      val logJSON = JSONObject()
      logJSON.put("task", "finishTask_shake_right")
      logJSON.put("suc", success)
      logJSON.put("conf", TaskExecutors.config.shakeThreshold.toString())
      logJSON.put("result", logs.toString())
      FaceLogger.logText(null, logJSON.toString())
    }

    // Cleared after every finish, so the next run starts with an empty log.
    logs?.clear()
  }

  override fun getTaskType() = 32

  override fun onReset() {
    turnedRight = false
    turnedLeft = false
    seenAngles.clear()
  }

  override fun checkAction(taskInput: FrameInput): Boolean {
    val face = taskInput.face
    val turnAngle = TaskExecutors.config.shakeThreshold

    val action = face.headEulerAngleY
    logs?.add(action.toString())

    // With a threshold of 20, a yaw of 25 sets turnedRight and a yaw of -25 sets turnedLeft; a yaw
    // between -20 and 20 changes neither.
    if (action > turnAngle && !turnedRight) {
      turnedRight = true
    } else if (action < -turnAngle && !turnedLeft) {
      turnedLeft = true
    }

    val isDone = turnedLeft
    // turnedRight is checked first, so a frame past the positive threshold resets and returns
    // false even if turnedLeft was already set.
    if (turnedRight) {
      onReset()
      dispatchTip(12)
      return false
    } else if (isDone) {
      seenAngles.add(3)
      reportTip(32)
    } else {
      seenAngles.add(1)
    }

    return isDone
  }

  override fun checkPosition(taskInput: FrameInput): Boolean {
    val face = taskInput.face

    //判断人脸是否在中心
    val inCenter = FaceChecker.isInDetectRect(
      face.boundingBox, taskInput.imgWidth, taskInput.imgHeight,
      0.5f
    )
    if (!inCenter) {
      reportTip(2)
      logs?.add("error_out_center")
      return false
    }

    return true
  }
}
