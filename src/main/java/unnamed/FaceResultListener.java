/*
 * Single callback that receives a face scan's non-null result.
 */
package unnamed;

import androidx.annotation.NonNull;

/**
 * Told the outcome of a face scan.
 */
public interface FaceResultListener {
    void onResult(@NonNull VerifyResult2 result);
}
