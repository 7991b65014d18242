/*
 * Supplies the raw config text; null makes MemoryConfig.parse return its defaults.
 */
package unnamed;

/**
 * The host's config text for the security manager (parsed by MemoryConfig).
 */
public interface MemoryConfigSource {
    String getConfig();
}
