package unnamed;

/**
 * 结果监听接口
 * 用于回调成功/失败状态
 */
public interface ResultListener2 {
    /**
     * 成功回调
     */
    void onSuccess();

    /**
     * 失败回调
     */
    void onFailure();
}
