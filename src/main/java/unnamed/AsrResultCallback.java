/*
 * Callback that receives a result as a hypothesis string together with a transcript string.
 */
package unnamed;

// 回调接口
public interface AsrResultCallback {
    void onASRResult(String hypothesis, String transcript);
}
