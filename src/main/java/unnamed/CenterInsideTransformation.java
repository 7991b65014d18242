package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

public class CenterInsideTransformation extends BitmapTransformation {
    public static final byte[] ID_BYTES = "com.bumptech.glide.load.resource.bitmap.CenterInside"
            .getBytes(Constants2.CHARSET);

    /**
     * The transformation has no parameters, so all instances are equal and share one hash and
     * digest ID, and their cache keys match.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof CenterInsideTransformation;
    }

    @Override
    public int hashCode() {
        return -670243078;
    }

    @Override
    public void updateDigest(@NonNull MessageDigest messageDigest) {
        // The digest must stay in step with equals and hashCode, since changing ID_BYTES changes
        // cache keys.
        messageDigest.update(ID_BYTES);
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool2 pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformUtils.centerInside(pool, toTransform, outWidth, outHeight);
    }

}
