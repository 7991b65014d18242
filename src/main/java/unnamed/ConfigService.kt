/*
 * Two read-only properties, each of which returns a ConfigBundle.
 */
package unnamed

/**
 * Gives the config bundle for debug and for release builds.
 */
interface ConfigService {
    val debugConfig: ConfigBundle
    val releaseConfig: ConfigBundle
}
