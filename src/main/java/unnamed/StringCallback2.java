/*
 * Callback that receives a single non-null string result through onResult.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface StringCallback2 {
    void onResult(@NonNull String value);
}
