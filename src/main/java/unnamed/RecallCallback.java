/*
 * Hands the ImCallback to the parent and tags it with "recallMessage: ".
 */
package unnamed;

/**
 * Reports the SDK's recall result to an ImCallback.
 */
public class RecallCallback extends ConvCompleteListenerProxy {
    public RecallCallback(ImCallback callback) {
        super(callback);
        setTag("recallMessage: ");
    }
}
