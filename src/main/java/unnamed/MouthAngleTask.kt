/*
 * Detects a mouth-opening action. Each frame computes the angle at the lower-lip landmark between
 * the two mouth corners. The action completes when that angle drops below the configured threshold
 * on a frame right after an in-range, mouth-closed frame, with the head near frontal. The state
 * field carries this closed-then-open progress between checkAction calls, and start resets it via
 * onReset. In debug mode, start creates results, each check appends a value or error code, and
 * finish logs them as JSON through FaceLogger and clears the list.
 */
package unnamed

import com.google.mlkit.vision.face.FaceLandmark
import org.json.JSONObject

class MouthAngleTask(detectConfig: DetectConfig) : BaseTask2(detectConfig) {
    override fun onReset() {
        state = 0
    }

    override fun getTaskType(): Int {
        return 2
    }

    // 是否执行过动作
    override fun checkAction(taskInput: FrameInput): Boolean {
        // Get the task-related input data.
        val face = taskInput.face

        val fanzhuan = face
        var taskCompleted = false
        // Check the facial angles: Euler X, Euler Y, and roll Z are checked against predefined thresholds.
        val isAngleInRange =
            (fanzhuan.headEulerAngleZ < 7.78f
                    && fanzhuan.headEulerAngleZ > -7.78f
                    && fanzhuan.headEulerAngleY < 11.8f
                    && fanzhuan.headEulerAngleY > -11.8f
                    && fanzhuan.headEulerAngleX < 19.8f
                    && fanzhuan.headEulerAngleX > -19.8f)

        var isMouthOpen = false
        val UR_MOUTH = fanzhuan.getLandmark(FaceLandmark.MOUTH_RIGHT)?.position
        val UL_MOUTH = fanzhuan.getLandmark(FaceLandmark.MOUTH_LEFT)?.position
        // The angle below uses the law of cosines at the bottom point B: left1 = |L−B|², left2 =
        // |R−B|², right = |L−R|², cos = (left1+left2−right)/(2·√left1·√left2), converted to
        // degrees. Corners (−1,0) and (1,0) with B at (0,1) give 2, 2 and 4, so cos is 0 and the
        // angle is 90°. Moving B lower narrows the angle, and any missing landmark yields null.
        val MOUTH_BOTTOM = fanzhuan.getLandmark(FaceLandmark.MOUTH_BOTTOM)?.position
        // 嘴角与下嘴唇构成的夹角（角度制）
        var emigNum = UR_MOUTH?.let { action ->
            UL_MOUTH?.let { kan ->
                MOUTH_BOTTOM?.let { qq ->
                    ((kan.x - qq.x) * (kan.x - qq.x) + (kan.y - qq.y) * (kan.y - qq.y)).let { left1 ->
                        ((action.x - qq.x) * (action.x - qq.x) + (action.y - qq.y) * (action.y - qq.y)).let { left2 ->
                            ((kan.x - action.x) * (kan.x - action.x) + (kan.y - action.y) * (kan.y - action.y)).let { right ->
                                var COS =
                                    (left1 + left2 - right) / (2f * Math.sqrt(left1.toDouble()).toFloat() * Math.sqrt(
                                        left2.toDouble()
                                    ).toFloat())
                                (Math.acos(COS.toDouble())).toFloat().let { alpha ->
                                    alpha * 180 / Math.PI
                                }
                            }
                        }
                    }
                }
            }
        }
        // Check if the mouth is open: the mouth angle is checked against the configured threshold.
        if (emigNum == null) {
            // A missing landmark is logged as "0" and leaves isMouthOpen false.
            results?.add("0")
        } else {
            results?.add(emigNum.toString())
            // A smaller angle counts as open, and a NaN angle, as when B coincides with a corner,
            // never passes.
            isMouthOpen = emigNum < TaskExecutors.config.mouthOpenThreshold
        }
        // An out-of-range frame resets state to 0 below, so an in-range closed frame must come
        // again before an open one can count.
        taskCompleted = isAngleInRange && isMouthOpen
        // Update the detection state based on the mouth angle.
        if (isAngleInRange) {
            if (isMouthOpen) {
                // Completion needs the previous processed frame to have left state 1 (in range,
                // mouth closed). A second open frame in a row sees state 2 and doesn't complete,
                // so closed then open completes but open then open does not.
                taskCompleted = taskCompleted && state == 1
                // 设置达到目标
                state = 2
                reportTip(11)
            } else
            // The mouth closed.
                state =
                    1
        } else
        // 角度不在范围内，直接过滤处理
            state = 0
        return taskCompleted
    }

    override fun checkPosition(taskInput: FrameInput): Boolean {
        // Get the task-related input data.
        val face = taskInput.face
        val isFaceInRect =
            FaceChecker.isInDetectRect(face.boundingBox, taskInput.imgWidth, taskInput.imgHeight, detectConfig.centerAreaRatio)

        if (!FaceChecker.checkFace(face)) {
            reportTip(8)
            results?.add("error_body_shake")
            return false
        }
        // check rect
        if (!isFaceInRect) {
            reportTip(2)
            results?.add("error_out_rect")
            return false
        }
        return true
    }

    // 执行的阶段，0：开始，1：闭合，2：张开
    var state: Int = 0


    override fun start() {
        // 重置变量
        onReset()
        if (DebugFlags.isDebugEnabled) {
            results = mutableListOf()
        }
    }

    override fun finish(complete: Boolean) {
        if (DebugFlags.isDebugEnabled) {
            val params = JSONObject().apply {
                put("task", "finishTask_mounth")
                put("suc", complete)
                put("conf", TaskExecutors.config.mouthOpenThreshold.toString())
                put("result", results)
            }
            FaceLogger.logText(null, params.toString())
        }
        results?.clear()
    }

    var results: MutableList<String>? = null
}
