/*
 * Contract for objects that build a service instance from its class.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface ServiceFactory {
  @NonNull
  <T> T create(@NonNull Class<T> serviceClass) throws Exception;
}
