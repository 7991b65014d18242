package unnamed

/**
 * The one config bundle the app ships (ProviderHolder hands it out for debug and release alike).
 */
internal object DefaultConfigBundle : ConfigBundle
