/*
 * Facing step of the liveness flow: it requires an open-eyed, centred face and waits until the
 * listener reports that an image has been captured. checkPosition gates each frame by face check,
 * eye-open threshold and centre ratio. On any failure it resets the facing timer and notifies the
 * listener with progress 1. checkAction starts the timer on the first accepted frame and
 * afterwards returns true once a capture exists.
 */
package unnamed

import org.json.JSONObject

class FacingRightTask(detectConfig: DetectConfig) : BaseTask2(detectConfig) {
  var logs: MutableList<String>? = null
  var startTime = 0L
  /**
   * Zero means facing has not started; the first accepted frame in checkAction sets it.
   */
  var facingRightStartTime = 0L
  var frameCount: Int = 0

  override fun start() {
    onReset()
    startTime = System.currentTimeMillis()
    frameCount = 0

    if (DebugFlags.isDebugEnabled) {
      logs = ArrayList()
    }
  }

  override fun onReset() {
    frameCount = 0
    startTime = 0L
    facingRightStartTime = 0L
  }

  override fun getTaskType() = 1

  override fun finish(success: Boolean) {
    val logJSON = JSONObject()
    logJSON.put("task", "finishTask_facing")
    logJSON.put("suc", success)
    // When debugging is off logs stays null, and Kotlin's null-safe toString writes the text
    // "null".
    logJSON.put("result", logs.toString())
    FaceLogger.logText(null, logJSON.toString())
  }

  override fun checkAction(taskInput: FrameInput): Boolean {
    frameCount++
    val face = taskInput.face
    val timestampMs = taskInput.timestampMs
    if (FaceLogger.logEnabled) {
      FaceLogger.logText(
        "MLKit", "-> process: timestamp:${timestampMs}, startFacingRightTime:${facingRightStartTime}, spend:${
          (System.currentTimeMillis() - startTime)}, processFrameTimes:$frameCount, " +
          "(x,y,z)=${face.headEulerAngleX},${face.headEulerAngleY},${face.headEulerAngleZ}"
      )
    }
    // On the first frame the step only starts timing and reports tip 1, so it always returns false
    // there.
    var isDoneImgCache = false
    if (facingRightStartTime == 0L) {
      facingRightStartTime = System.currentTimeMillis()
      reportTip(1)
      logs?.add("start")
    } else {
      isDoneImgCache = isImageCaptured()
      logs?.add("isDoneImgCache:$isDoneImgCache")
    }
    return isDoneImgCache
  }

  override fun checkPosition(taskInput: FrameInput): Boolean {
    // Once a capture exists, every later frame passes without checking the face again.
    if (isImageCaptured()) {
      FaceLogger.logText(null, "\u6b63\u89c6\u5df2\u5b8c\u6210\u622a\u56fe\uff0c\u4e0d\u518d\u5904\u7406 canDetect...")
      return true
    }

    val face = taskInput.face

    if (!FaceChecker.checkFace(face)) {
      reportTip(8)
      resetFacingState()
      logs?.add("error_body_shake")
      return false
    }

    //判断人脸双眼是否睁开
    val eyeConfidence = detectConfig.eyeOpenProbability
    FaceLogger.logText(null, "-> isAllEyeOpen: eyeOpenConf:$eyeConfidence, left:${face.leftEyeOpenProbability}, right:${face.rightEyeOpenProbability}")
    // A missing eye probability counts as 0, so the eye test fails; both eyes must be strictly
    // above the configured value.
    val isAllEyeOpen = ((face.leftEyeOpenProbability ?: 0f) > eyeConfidence) && ((face.rightEyeOpenProbability ?: 0f) > eyeConfidence)
    if (!isAllEyeOpen) {
      reportTip(9)
      resetFacingState()
      logs?.add("error_eye_closed")
      return false

    }

    //判断人脸是否在中心
    val inCenter = FaceChecker.isInDetectRect(
      face.boundingBox, taskInput.imgWidth, taskInput.imgHeight,
      detectConfig.centerAreaRatio
    )
    if (!inCenter) {
      reportTip(2)
      resetFacingState()
      logs?.add("error_out_of_center")
      return false
    }

    return true
  }

  /**
   * True when the listener's resolveAction for this task type with argument 1 returns a positive
   * value; with no listener it is false.
   */
  private fun isImageCaptured(): Boolean {
    val listener = this.listener ?: return false
    val imageType = listener.resolveAction(this.getTaskType(), 1)
    return imageType > 0
  }

  /**
   * Restarts timing and frame counting, then reports action value 0 and progress 1 to the
   * listener.
   */
  private fun resetFacingState() {
    facingRightStartTime = 0L
    frameCount = 0
    listener?.onActionDone(getTaskType(), 1, 0)
    listener?.onProgress(1)
  }

}
