/*
 * Adapts a Bitmap transformation so Glide can apply it to any Drawable. transform() draws the
 * drawable into a bitmap from the pool and runs the wrapped transformation on it. A changed bitmap
 * is wrapped as a lazily created BitmapDrawable resource. An unchanged result, or a drawable that
 * cannot be converted, returns the original resource.
 */
package unnamed;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

public class DrawableBitmapTransformation implements Transformation<Drawable>
{
    public final Transformation<Bitmap> bitmapTransformation;
    public final boolean throwOnFail;

    public DrawableBitmapTransformation(Transformation<Bitmap> bitmapTransformation, boolean throwOnFail) {
        this.bitmapTransformation = bitmapTransformation;
        this.throwOnFail = throwOnFail;
    }

    @Override
    public boolean equals(Object o)
    {
        // Equality and hash use only the wrapped transformation, so two instances that differ only
        // in throwOnFail are equal.
        if ((o instanceof DrawableBitmapTransformation))
        {
            DrawableBitmapTransformation other = (DrawableBitmapTransformation)o;
            return this.bitmapTransformation.equals(other.bitmapTransformation);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.bitmapTransformation.hashCode();
    }

    public Transformation<BitmapDrawable> asBitmapDrawableTransformation() {
        // Returns this same object under a narrower type through an unchecked cast; no new
        // instance is made.
        return (Transformation<BitmapDrawable>) (Transformation) this;
    }

    public final Resource<Drawable> toDrawableResource(Context context, Resource<Bitmap> bitmapResource) {
        return (Resource<Drawable>) (Resource) LazyBitmapDrawableResource.obtain(context.getResources(), bitmapResource);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The disk cache key comes only from the wrapped transformation.
        this.bitmapTransformation.updateDiskCacheKey(messageDigest);
    }

    @Override
    @NonNull
    public Resource<Drawable> transform(@NonNull Context context, @NonNull Resource<Drawable> resource, int outWidth, int outHeight) {
        BitmapPool bitmapPool = Glide.get(context).getBitmapPool();
        Drawable drawable = resource.get();
        Resource<Bitmap> bitmapResource = DrawableToBitmap.convert(bitmapPool, drawable, outWidth, outHeight);

        if (bitmapResource != null) {
            Resource<Bitmap> transformed = this.bitmapTransformation.transform(context, bitmapResource, outWidth, outHeight);
            // Getting the same resource back means the transformation changed nothing, so it is
            // released and the original drawable resource is returned.
            if (!transformed.equals(bitmapResource)) {
                return toDrawableResource(context, transformed);
            }
            transformed.recycle();
            return resource;
        }

        // A drawable that cannot be converted throws only when throwOnFail is set; otherwise it
        // passes through unchanged.
        if (this.throwOnFail) {
            throw new IllegalArgumentException("Unable to convert " + drawable + " to a Bitmap");
        }

        return resource;
    }
}
