package unnamed;

/**
 * Single-method callback that receives a string and a FaceResultListener.
 */
public interface ResultListener3 {
    void onResult(final String data, final FaceResultListener listener);
}
