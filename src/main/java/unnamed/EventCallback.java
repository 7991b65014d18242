package unnamed;

/**
 * 事件
 */
public abstract class EventCallback {
    /**
     * Null until a caller sets it.
     */
    public Object data = null;

    /**
     * 事件回调
     *
     * @param type 类型
     * @param obj1 事件对象
     * @param flag 标识
     * @param desc 描述
     */
    public abstract void dispatch(int type, Object obj1, int flag, String desc);
}
