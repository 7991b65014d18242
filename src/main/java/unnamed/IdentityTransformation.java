package unnamed;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;

import android.content.Context;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

/**
 * A transformation that does nothing.
 *
 * @param <T> The type of the resource.
 */
public final class IdentityTransformation<T> implements Transformation<T> {
    /**
     * One shared instance serves every T because the class has no state.
     */
    public static final Transformation<?> INSTANCE = new IdentityTransformation<>();

    @NonNull
    @SuppressWarnings("unchecked")
    public static <T> IdentityTransformation<T> get() {
        // It's safe to cast a IdentityTransformation<a> to a IdentityTransformation<b> because it's completely
        // empty.
        return (IdentityTransformation<T>) INSTANCE;
    }

    /**
     * Adds no bytes, so this transformation leaves the digest unchanged.
     */
    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Do nothing.
    }

    @NonNull
    @Override
    public Resource<T> transform(
        @NonNull Context context, @NonNull Resource<T> resource,
        int outWidth, int outHeight) {
        // Returns the same resource object, with no copy or new allocation.
        return resource;
    }
}
