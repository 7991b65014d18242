package unnamed;

/**
 * 状态监听器
 */
public interface StateListener {
    /**
     * 状态发生改变
     */
    void onStateChanged(boolean isGathering);
}
