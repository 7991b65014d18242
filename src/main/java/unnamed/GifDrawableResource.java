/*
 * Wraps a GifDrawable as a Glide resource. Its size comes from the drawable, initialization
 * prepares the first frame for drawing, and recycling stops playback before releasing the
 * drawable.
 */
package unnamed;

import com.bumptech.glide.load.engine.Initializable;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.gif.GifDrawable;

public class GifDrawableResource extends com.bumptech.glide.load.resource.drawable.DrawableResource<GifDrawable> implements Initializable {
    public GifDrawableResource(GifDrawable gifDrawable) {
        super(gifDrawable);
    }

    @Override
    @NonNull
    public Class<GifDrawable> getResourceClass() {
        return GifDrawable.class;
    }

    @Override
    public int getSize()
    {
        return this.drawable.getSize();
    }

    @Override
    public void initialize()
    {
        this.drawable.getFirstFrame().prepareToDraw();
    }

    @Override
    public void recycle()
    {
        this.drawable.stop();
        this.drawable.recycle();
    }
}
