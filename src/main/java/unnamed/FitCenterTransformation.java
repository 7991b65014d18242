/*
 * Glide bitmap transformation that scales an image to fit inside the requested size through
 * TransformationUtils.fitCenter. Every instance equals every other and shares one fixed hash code.
 * The disk cache key is fed the constant ID_BYTES, so results cached by any instance can be reused
 * by all.
 */
package unnamed;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.load.Key;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

public class FitCenterTransformation extends BitmapTransformation {
	public static final byte[] ID_BYTES = "com.bumptech.glide.load.resource.bitmap.FitCenter".getBytes(Key.CHARSET);

	@Override
	public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
		return TransformationUtils.fitCenter(pool, toTransform, outWidth, outHeight);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof FitCenterTransformation;
	}

	@Override
	public int hashCode() {
		return 1572326941;
	}

	@Override
	public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
		// Only the fixed ID bytes enter the digest, so the cache key does not depend on instance
		// state.
		messageDigest.update(ID_BYTES);
	}
}
