/*
 * A singleton Glide Key that adds nothing to the disk cache digest, so using it as a signature
 * leaves cache keys the same as having none.
 */
package unnamed;

import com.bumptech.glide.load.Key;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

public final class EmptySignature implements Key {
  public static final EmptySignature instance = new EmptySignature();

  @NonNull
  public static EmptySignature getInstance() {
    return instance;
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    // Do nothing.
  }

  @Override
  public String toString() {
    return "EmptySignature";
  }
}
