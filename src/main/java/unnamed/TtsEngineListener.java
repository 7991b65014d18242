/*
 * Contract for a text-to-speech engine: lifecycle calls keyed by paths, event listener
 * registration, and recognize, synthesize, prepare, upload, authorize and handshake operations
 * that report through callbacks, several also returning a string.
 */
package unnamed;

public interface TtsEngineListener {
    void onDispose(String strInDirPath);

    void onPause(String strInDirPath);

    void onStop(String strInDirPath);

    void onClearCache(String strIntputTxtPath);

    void setListener(EngineEventListener listener);

    void removeListener(EngineEventListener listener);

    String onRecognize(String text, byte[] data, ResultCallback6 callback);

    String onQuery(String text);

    int getNetworkType();

    void onSynthesize(String text, String path, ProgressListener4 listener);

    void onPrepare(String path, DownloadListener listener);

    void onUpload(String text, String path, byte[] data, ResultCallback6 callback);

    void onAuthorize(String key, String value, ResultCallback6 callback);

    String onHandshake(String text, ResultCallback6 callback);

    String getSessionId();
}
