package unnamed;

/**
 * Operations a share listener exposes: init, request and share-result callbacks, and sharing text
 * or an image file.
 */
public interface WxEventListener {
    void init();

    void onRequest(StringCallback2 callback);

    void onShareResult(StringCallback2 callback);

    void shareText(String content);

    void shareImage(String filePath);

}
