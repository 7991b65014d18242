package unnamed;

/**
 * Reports the SDK's local extension update result to an ImCallback.
 */
public class UpdateExtensionCallback extends ConvCompleteListenerProxy {
    public UpdateExtensionCallback(ImCallback callback) {
        super(callback);
        setTag("updateMessageLocalExtension: ");
    }
}
