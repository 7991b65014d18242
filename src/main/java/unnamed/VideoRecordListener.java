package unnamed;

/**
 * Hears a video recording's problems.
 */
public interface VideoRecordListener {
    void onMaxDuration(int recordedTime);

    void onPressTooShort();

    void onError(int error);
}
