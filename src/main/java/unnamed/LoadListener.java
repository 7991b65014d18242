package unnamed;

/**
 * Reports a conversation load, either as a Conversation or as an AimException.
 */
public interface LoadListener {

    /**
     * 加载成功
     *
     * @param conversation 会话对象
     */
    void onLoaded(Conversation conversation);

    /**
     * 加载失败
     *
     * @param exception 失败原因
     */
    void onFailed(AimException exception);
}
