/*
 * Single-method callback handed a non-null ResultInfo2 with verification results.
 */
package unnamed;

import androidx.annotation.NonNull;

/**
 * Gets a face verification's result.
 */
public interface ResultCallback8 {
    void onResult(@NonNull ResultInfo2 results);
}
