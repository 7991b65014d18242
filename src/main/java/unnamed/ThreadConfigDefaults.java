/*
 * Static helpers for ThreadConfig's background-executor lookup: one returns the configured
 * executor or the supplied fallback, and the other reads the option with no fallback.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.internal.ThreadConfig;

import java.util.concurrent.Executor;

/** Default implementation for methods in {@link ThreadConfig}. */
public final class ThreadConfigDefaults {
    public static @Nullable Executor $default$getBackgroundExecutor(ThreadConfig threadConfig,
            @Nullable Executor valueIfMissing) {
        return threadConfig.retrieveOption(ThreadConfig.OPTION_BACKGROUND_EXECUTOR, valueIfMissing);
    }

    public static @NonNull Executor $default$getBackgroundExecutor(ThreadConfig threadConfig) {
        return threadConfig.retrieveOption(ThreadConfig.OPTION_BACKGROUND_EXECUTOR);
    }
}
