package unnamed;

/**
 * 状态回调接口
 */
public interface StatusCallback {
    /**
     * 状态变化回调
     * @param status 当前状态码
     */
    void onStatusChange(int status);
}
