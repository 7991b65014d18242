/*
 * Adapts the generic page-event listener into start and stop callbacks. Events named onStart or
 * onStop are routed by name, and any other page event and every activity event are ignored.
 */
package unnamed;

import androidx.annotation.NonNull;

/**
 * Page start/stop events by page class and invoke text. The page stack dispatches them through
 * EventDispatcher.dispatchPageEvent, under the event names below.
 */
public class PageMonitor {
    public static final String PAGE_START = "onStart";
    public static final String PAGE_STOP = "onStop";

    public interface PageListener extends unnamed.PageListener {
        void onPageStart(@NonNull Class<?> clazz, @NonNull String invoke);

        void onPageStop(@NonNull Class<?> clazz, @NonNull String invoke);

        @Override
        default void onPageEvent(Class<?> pageClass, String eventName) {
            if (PAGE_START.equals(eventName)) {
                // The event carries no invoke text, so an empty string is always passed.
                onPageStart(pageClass, "");
            } else if (PAGE_STOP.equals(eventName)) {
                onPageStop(pageClass, "");
            }
        }

        @Override
        default void onActivityEvent(Class<?> activityClass, String eventName) {
        }
    }
}
