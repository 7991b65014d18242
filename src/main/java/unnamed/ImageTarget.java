package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Receives the load callbacks for one request, and holds that request through
 * setRequest/getRequest.
 */
public interface ImageTarget<R> extends LifecycleListener3 {

    void onLoadStarted(@Nullable Drawable placeholder);

    void onLoadFailed(@Nullable Drawable errorDrawable);

    void onResourceReady(@NonNull R resource, @Nullable Transition<? super R> transition);

    void onLoadCleared(@Nullable Drawable placeholder);

    /**
     * Size is delivered through the callback rather than returned. removeCallback withdraws a
     * pending callback.
     */
    void getSize(@NonNull SizeReadyCallback cb);

    void setRequest(@Nullable Request2 request);

    @Nullable
    Request2 getRequest();

    void removeCallback(@NonNull SizeReadyCallback cb);


}
