/*
 * Glide resource holding a Drawable; recycling does nothing, and the size estimate assumes four
 * bytes per intrinsic pixel.
 */
package unnamed;

import com.bumptech.glide.load.engine.Resource;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A {@link Resource} wrapping an {@link Drawable}.
 */
public final class DrawableResource extends com.bumptech.glide.load.resource.drawable.DrawableResource<Drawable> {

  public DrawableResource(Drawable drawable) {
    super(drawable);
  }

  @Nullable
  public static Resource<Drawable> wrap(@Nullable Drawable drawable) {
    if (drawable != null) {
      return new DrawableResource(drawable);
    } else {
      return null;
    }
  }

  @Override
  public int getSize() {
    // A 100x50 drawable gives 20000; a dimension of -1 makes the product negative, which becomes
    // 1.
    return Math.max(1, drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * 4);
  }

  @Override
  @NonNull
  public Class<Drawable> getResourceClass() {
    // Reports the drawable's runtime class, not Drawable itself.
    return (Class<Drawable>) drawable.getClass();
  }

  @Override
  public void recycle() {
    // no op
  }
}
