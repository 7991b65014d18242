/*
 * register gives no return value; the outcome of the check comes only through the callback.
 */
package unnamed;

import androidx.annotation.Nullable;

/**
 * The face liveness component (registered as "BlmFaceComponent"): starts a liveness check with a
 * config (empty: the cloud config) and reports its result to the callback; says whether liveness
 * is enabled.
 */
public interface AvailabilityRegistrar {
    void register(@Nullable String name, DataCallback2 callback);

    boolean isAvailable();
}
