/*
 * Contract for loading images into an ImageView from a URL string, a Uri or a resource id. Other
 * variants load a Uri and also take placeholder and error images, given as resource ids or
 * Drawables.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageLoader {

    void loadUrl(Context context, ImageView imageView, String url);

    void loadUri(Context context, ImageView imageView, Uri uri);

    void loadResId(Context context, ImageView imageView, Integer resId);

    void loadWithErrorDrawable(Context context, int placeholderResId, Drawable errorDrawable,
        ImageView imageView, Uri uri);

    void loadWithPlaceholder(Context context, int placeholderResId, int errorResId,
        ImageView imageView, Uri uri);

    void loadWithPlaceholderDrawable(Context context, int placeholderResId,
        Drawable placeholderDrawable, ImageView imageView, Uri uri);

    void loadWithFallback(Context context, int placeholderResId, int errorResId,
        ImageView imageView, Uri uri);

}
