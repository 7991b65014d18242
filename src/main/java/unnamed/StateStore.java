/*
 * Two registration calls: onError takes the recording listener, and onSuccess takes the PCM
 * consumer.
 */
package unnamed;

/**
 * The host's audio recorder as the security manager registers with it: a listener told when a
 * recording starts and stops, and a consumer of the recorded PCM.
 */
public interface StateStore {
    void onError(ConfigCallback listener);

    void onSuccess(SuccessResult consumer);
}
