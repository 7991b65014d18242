package unnamed;

/**
 * Message subscriber: getIds lists the IDs it handles and onMessage receives them. onStart and
 * onAttach are no-ops unless overridden.
 */
public abstract class EventHandler {

    public EventHandler() {

    }

    /**
     * 接收通知
     *
     * @param message 消息ID
     * @param dataObj 消息数据
     */
    public abstract void onMessage(int message, Object dataObj);

    /**
     * 返回接收的消息ID
     *
     * @return 消息ID
     */
    public abstract int[] getIds();

    public void onStart() {

    }

    public void onAttach(MapLifecycleListener lifecycleListener) {
    }
}
