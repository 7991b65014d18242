/*
 * Smile task of type 4 that passes a frame when smile probability is high and the head is near
 * frontal; checkPosition always passes.
 */
package unnamed

class SmileTask(detectConfig: DetectConfig) : BaseTask2(detectConfig) {
    override fun getTaskType(): Int {
        return 4
    }

    override fun checkAction(taskInput: FrameInput): Boolean {
        val face = taskInput.face
        // A missing probability counts as 0; a probability of 0.8 with roll 8 still fails the
        // ±7.78 roll bound.
        var prob = if (face.smilingProbability == null) 0f else face.smilingProbability!!
        return prob > 0.67f
                && face.headEulerAngleZ < 7.78f
                && face.headEulerAngleZ > -7.78f
                && face.headEulerAngleY < 11.80f
                && face.headEulerAngleY > -11.80f
                && face.headEulerAngleX < 19.80f
                && face.headEulerAngleX > -19.80f
    }

    override fun checkPosition(taskInput: FrameInput): Boolean {
        return true
    }
}
