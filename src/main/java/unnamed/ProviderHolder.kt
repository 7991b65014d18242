/*
 * Holds DefaultConfigBundle as the single fixed ConfigBundle provider.
 */
package unnamed

internal object ProviderHolder {
    val provider: ConfigBundle = DefaultConfigBundle
}
