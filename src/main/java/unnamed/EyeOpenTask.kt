/*
 * Detects a blink for a liveness step. Each sampled frame adds its eye-open probabilities to a
 * history for each eye. checkAction succeeds once either history shows the required open/closed
 * alternation while the head is near frontal. A frame is sampled only when its timestamp differs
 * from the last sample's by more than lastCheckTime, and a change of face trackingId skips that
 * frame's sample. checkPosition gates on face quality and placement through FaceChecker and
 * reports tips, and finish writes a debug JSON summary through FaceLogger.
 */
package unnamed

import org.json.JSONObject
import kotlin.math.abs

class EyeOpenTask(detectConfig: DetectConfig) : BaseTask2(detectConfig) {

    // 动作的唯一编号
    override fun getTaskType(): Int {
        return 5
    }

    // 是否执行过动作
    override fun checkAction(taskInput: FrameInput): Boolean {
        // Get the task-related input data.
        val face = taskInput.face
        val fanzhuan = face
        // Start with detection analysis.
        val currentTimestamp = taskInput.timestampMs
        var taskCompleted = false
        // Both flags are cleared on every call, so a frame skipped by the interval check or by a
        // tracking-id change reports not opened.
        leftEyeOpened = false
        rightEyeOpened = false
        // 两次采样之间需超过最小时间间隔
        if (abs(lastCheckTime2 - currentTimestamp).toDouble() > lastCheckTime) {
            // abs makes a backward jump in timestamp pass the interval check too, and the time of
            // each accepted sample is kept for the next comparison.
            lastCheckTime2 = currentTimestamp
            // 判断trackingID是否切换了
            val lastId = trackingId
            val currentId = fanzhuan.trackingId
            // A null or changed id only records the new id (null becomes INVALID_TRACKING_ID) and
            // adds no sample. The histories are kept, and sampling resumes on the next frame whose
            // id matches.
            if (currentId == null || lastId != currentId) {
                // 数据覆盖，头像变了
                trackingId = currentId ?: INVALID_TRACKING_ID
            } else {
                // A missing probability is stored as 0f, which counts as closed whenever
                // closeThreshold is above zero.
                leftEyeProbs.add(fanzhuan.leftEyeOpenProbability ?: 0f)
                rightEyeProbs.add(fanzhuan.rightEyeOpenProbability ?: 0f)
                //眨眼实时提醒
                if ((fanzhuan.leftEyeOpenProbability
                        ?: 0f) < closeThreshold || (fanzhuan.rightEyeOpenProbability
                        ?: 0f) < closeThreshold
                ) {
                    reportTip(
                        22
                    )
                }
                leftEyeOpened = isEyeOpenStable(
                    hist = leftEyeProbs,
                    windowSize = frameWindow,
                    requiredPairs = requiredCount
                )
                rightEyeOpened = isEyeOpenStable(
                    hist = rightEyeProbs,
                    windowSize = frameWindow,
                    requiredPairs = requiredCount
                )
            }
        }
        // 判断眼睛是否睁开了
        var eyeStatus = false
        if (leftEyeOpened || rightEyeOpened) {
            eyeStatus = true
        }
        // 判断人脸角度是否过大，过大则返回未完成动作
        if (eyeStatus) {
            // The bounds are strict: roll Z must lie within ±7.78, yaw Y within ±11.8 and pitch X
            // within ±19.8 degrees, and a value exactly on a bound fails.
            eyeStatus = (fanzhuan.headEulerAngleZ < 7.78f
                    && fanzhuan.headEulerAngleZ > -7.78f
                    && fanzhuan.headEulerAngleY < 11.8f
                    && fanzhuan.headEulerAngleY > -11.8f
                    && fanzhuan.headEulerAngleX < 19.8f
                    && fanzhuan.headEulerAngleX > -19.8f)
        }
        taskCompleted = eyeStatus
        if (taskCompleted) {
            // Histories are cleared only on success, so a later run starts from an empty window.
            leftEyeProbs.clear()
            rightEyeProbs.clear()
        }
        return taskCompleted
    }

    override fun checkPosition(taskInput: FrameInput): Boolean {
        // Get the task-related input data.
        val face = taskInput.face
        // The face check runs before the rect check, so tip 8 is reported instead of 2 when
        // both fail.
        val isFaceInRect =
            FaceChecker.isInDetectRect(face.boundingBox, taskInput.imgWidth, taskInput.imgHeight, detectConfig.centerAreaRatio)
        // Start with detection analysis.
        if (!FaceChecker.checkFace(face)) {
            reportTip(8)
            return false
        }
        // check rect
        if (!isFaceInRect) {
            reportTip(2)
            return false
        }
        return true
    }

    var rightEyeOpened: Boolean = false
    var leftEyeOpened: Boolean = false
    private val INVALID_TRACKING_ID = -1
    var trackingId = INVALID_TRACKING_ID

    var lastCheckTime2: Long = 0

    // 两次采样的最小时间间隔
    val lastCheckTime: Double = 50000000.0

    // 判断窗口大小
    var frameWindow: Int = 16
    // 需要的睁闭眼次数
    var requiredCount = 2
    // 判断 小于多少的数据是闭合的
    var closeThreshold: Float = 0.3f
    // 判断 大于多少的数据是睁开的
    var openThreshold: Float = 0.7f


    // 设置0.7的概率，表示睁眼
    init {
        openThreshold = 0.7f
        // closeThreshold comes from config, while openThreshold stays at 0.7.
        closeThreshold = detectConfig.eyeCloseProbability

        // 读取窗口大小与需要的睁闭眼次数
        val counts = "16,2".split(",").takeIf { it.size == 2 }?.map { it.toInt() }
            ?: listOf(16, 2)
        // The literal splits into two numbers, giving frameWindow 16 and requiredCount 2.
        frameWindow = counts[0]
        requiredCount = counts[1]
    }

    var leftEyeProbs: MutableList<Float> = mutableListOf()
    var rightEyeProbs: MutableList<Float> = mutableListOf()

    /**
     * Scans the last windowSize samples for an alternation that starts with an open value (above
     * openThreshold) followed by a closed one (below closeThreshold), skipping samples that don't
     * match the next expected state. It returns true as soon as requiredPairs pairs are found.
     * With window 16, pairs 2 and thresholds 0.7/0.3, the samples 0.9, 0.8, 0.2, 0.5, 0.95, 0.1
     * match 0.9, 0.2, 0.95, 0.1 and return true. Fewer than windowSize samples return false.
     */
    fun isEyeOpenStable(hist: List<Float>, windowSize: Int, requiredPairs: Int): Boolean {
        if (hist.size < windowSize) {
            return false
        }
        val window = hist.takeLast(windowSize)
        val patternSequence = ArrayList<Float>()
        for (prob in window) {
            if (if (patternSequence.size % 2 == 0) prob > openThreshold else prob < closeThreshold) {
                if (patternSequence.size % 2 == 0) {
                    patternSequence.add(prob)
                } else if (patternSequence.size % 2 == 1) {
                    patternSequence.add(prob)
                }
            }
            if (patternSequence.size == requiredPairs * 2)
                return true
        }
        return false
    }

    override fun finish(complete: Boolean) {
        // Logging happens only in debug mode, and the probability histories are written in full.
        if (DebugFlags.isDebugEnabled) {
            val params = JSONObject().apply {
                put("task", "finishTask_eye")
                put("suc", complete)
                put("conf", closeThreshold.toString() + "-" + openThreshold.toString())
                put("left", leftEyeOpened.toString() + ":" + leftEyeProbs.toString())
                put("right", rightEyeOpened.toString() + ":" + rightEyeProbs.toString())
            }
            FaceLogger.logText(null, params.toString())
        }
    }

}
