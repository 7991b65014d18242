/*
 * Single-method callback that receives a non-null HttpResponse4 when a request finishes.
 */
package unnamed;

import androidx.annotation.NonNull;

/**
 * Receives the answer of a request made through the request service; the answer is never null.
 */
public interface ResultCallback6 {
    void onLoaded(@NonNull HttpResponse4 httpResponse4);
}
