/*
 * Decodes one stored NotificationLite slot and replays it on a ResultObserver, telling the caller
 * whether the stream has ended.
 */
package unnamed;

import io.reactivex.rxjava3.internal.util.NotificationLite;

/** Reads back values, errors and completion stored in RxJava's NotificationLite form (ChunkedBuffer). */
public final class Notifications {
    private Notifications() {
    }

    /** Hands the stored signal to the observer; true if it was a terminal one (error or completion). */
    public static <U> boolean accept(Object stored, ResultObserver<? super U> observer) {
        // Completion and error are checked before the value case, because any object that is
        // neither marker counts as a plain value. A true result lets a replay loop stop.
        if (NotificationLite.isComplete(stored)) {
            observer.onComplete();
            return true;
        }
        if (NotificationLite.isError(stored)) {
            observer.onError(NotificationLite.getError(stored));
            return true;
        }
        observer.onNext(NotificationLite.<U>getValue(stored));
        return false;
    }
}
