/*
 * Callbacks keyed by an HttpRequest2, for a request that was removed and one that loaded with an
 * optional listener.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface ResourceCallbacks {
  void onRemoved(@NonNull HttpRequest2 key);

  <T extends NetResponse> void onLoaded(
      @NonNull HttpRequest2 key, @Nullable RequestListener<T> resource);
}
