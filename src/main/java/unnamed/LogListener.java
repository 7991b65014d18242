package unnamed;

/**
 * Callback contract that receives log text through onLog, plus a separate onStart notification.
 */
public interface LogListener {
    void onLog(String log);

    void onStart();
}
