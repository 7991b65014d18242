/*
 * Callback contract for loading an image of resource type R with Glide's request, transition and
 * size-callback types; as a Glide LifecycleListener it also receives start, stop and destroy
 * events.
 */
package unnamed;

import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SizeReadyCallback;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface ImageTarget<R> extends LifecycleListener {

    void onLoadStarted(@Nullable Drawable placeholder);

    void onLoadFailed(@Nullable Drawable errorDrawable);

    void onResourceReady(@NonNull R resource, @Nullable Transition<? super R> transition);

    void onLoadCleared(@Nullable Drawable placeholder);

    /**
     * The size comes back through cb rather than as a return value; removeCallback takes back a
     * callback that was passed here.
     */
    void getSize(@NonNull SizeReadyCallback cb);

    void setRequest(@Nullable Request request);

    @Nullable
    Request getRequest();

    void removeCallback(@NonNull SizeReadyCallback cb);


}
