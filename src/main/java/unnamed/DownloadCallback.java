package unnamed;

/**
 * Reports the downloaded file's path on success, or an AimException on failure.
 */
public interface DownloadCallback {
    /**
     * 下载成功
     * @param path 返回的结果
     */
    void onSuccess(String path);

    /**
     * 下载进度
     */
    void onProgress(long key, long progress);

    /**
     * 下载失败
     * @param aimException aimexception异常
     */
    void onError(AimException aimException);
}
