/*
 * Enumerates five origins a loaded item can come from, including caches.
 */
package unnamed;

public enum DataSource {

  LOCAL,

  REMOTE,

  DATA_DISK_CACHE,

  RESOURCE_DISK_CACHE,

  MEMORY_CACHE;
}
