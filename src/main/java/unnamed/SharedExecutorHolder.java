/*
 * Holds a process-wide ServiceFactory that starts as DefaultServiceFactory.INSTANCE. The public
 * field can be reassigned, and the getter returns its current value.
 */
package unnamed;

import androidx.annotation.NonNull;

public class SharedExecutorHolder {

    @NonNull
    public static ServiceFactory sharedInstance = DefaultServiceFactory.INSTANCE;

    @NonNull
    public static ServiceFactory getSharedInstance() {
        return sharedInstance;
    }
}
