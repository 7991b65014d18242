package unnamed;

import androidx.annotation.NonNull;

/**
 * Page start/stop events by page class and invoke text.
 */
public class PageMonitor {
    public interface PageListener extends BaseListener {
        void onPageStart(@NonNull Class<?> clazz, @NonNull String invoke);

        void onPageStop(@NonNull Class<?> clazz, @NonNull String invoke);
    }
}
