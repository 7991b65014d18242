/*
 * Base for an image request's destination. It holds the request settings, cache key and
 * placeholder, plus a weak reference to the real target, so a collected target makes getTarget
 * return null instead of being kept alive. Subclasses receive the outcome through onResourceReady
 * or onLoadFailed. cancel only sets a flag that callers read back through isCanceled; nothing in
 * this class stops a load.
 */
package unnamed;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;

public abstract class ImageTarget2<R> {
    public ImageManager imageSource;
    public FetchRequest requestOptions;
    public WeakReference<R> targetRef;
    public boolean skipMemoryCache;
    public String cacheKey;
    public int requestHeight;
    public Object tag;
    public int placeholderId;
    public boolean canceled;
    public boolean failed;

    public abstract void onResourceReady(Bitmap resource, ImageManager.LoadSource source);

    public abstract void onLoadFailed();

    /**
     * Throws NullPointerException if requestOptions was never set.
     */
    public ImageManager.DecodeFormat getDecodeFormat() {
        return this.requestOptions.targetFormat;
    }

    public int getRequestHeight() {
        return this.requestHeight;
    }

    public boolean isSkipMemoryCache() {
        return this.skipMemoryCache;
    }

    public FetchRequest getRequestOptions() {
        return this.requestOptions;
    }

    public void cancel() {
        this.canceled = true;
    }

    public boolean isCanceled() {
        return this.canceled;
    }

    public R getTarget() {
        return this.targetRef == null ? null : this.targetRef.get();
    }

    public Object getTag() {
        return this.tag;
    }

    public int getPlaceholderId() {
        return this.placeholderId;
    }

    public String getCacheKey() {
        return this.cacheKey;
    }

    public ImageManager getImageSource() {
        return this.imageSource;
    }

    /**
     * Created with a null referent, so get always returns null; the target field carries the
     * associated ImageTarget2.
     */
    public static class TargetReference<M> extends WeakReference<M> {
        public ImageTarget2 target;

        protected TargetReference() {
            super(null);
        }
    }
}
