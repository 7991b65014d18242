/*
 * Base for detection tasks sharing one DetectConfig, a tip listener and a task listener.
 * Subclasses supply the task type, and name and description are looked up by it. start runs
 * onReset, dispatchTip forwards codes to the tip listener, and reportTip forwards action results
 * to the task listener.
 */
package unnamed

/**
 * 检测任务的基类
 */
abstract class BaseTask2(
    //强持有
    val detectConfig: DetectConfig
) :
    DetectTask2 {
    private var tipListener: TipListener? = null
    @JvmField
    protected var listener: TaskListener? = null
    fun setTipListener(listener: TipListener?) {
        tipListener = listener
    }

    fun setListener(listener: TaskListener?) {
        this.listener = listener
    }

    override fun start() {
        onReset()
    }

    override fun finish(success: Boolean) {
    }

    protected open fun onReset() {
        // 重置任务状态
    }


    override fun getName(): String {
        // A missing entry for this task type gives an empty string, and getDescription works the
        // same way.
        val taskInfo = detectConfig.taskInfos[getTaskType()]
        return if (taskInfo != null) taskInfo.taskName else ""
    }

    override fun getDescription(): String {
        val taskInfo = detectConfig.taskInfos[getTaskType()]
        return if (taskInfo != null) taskInfo.taskDescription else ""
    }

    protected fun dispatchTip(code: Int, message: String? = null) {
            // The code and message are forwarded to the tip listener.
            tipListener?.onTip(code, message)
    }

    /**
     * 上报动作结果
     * @param score 动作代码，为 1 时总会上报，其余仅在调试模式下上报
     */
    protected fun reportTip(score: Int) {
        if (score != 1 && !DebugFlags.isDebugEnabled) {
            // 非内测的情况下不触发提示
            return
        }
        // Score 1 maps to action type 1 and is always sent, while score 31, for example, maps to 2
        // and is dropped unless debug is on.
        val actionType: Int = if (score == 1) {
            1
        } else {
            2
        }
        // onActionDone runs only when tryAction returns false; with no listener the comparison is
        // false and neither call happens.
        if (listener?.tryAction(getTaskType(), score, actionType) == false) {
            listener?.onActionDone(getTaskType(), score, actionType)
        }
    }
}
