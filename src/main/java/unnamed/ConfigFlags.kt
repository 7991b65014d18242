@file:JvmName("ConfigFlags")

package unnamed

/**
 * Returns the app config's isAjxDebug flag, or false when there is no app context or config.
 */
internal fun isEnabledInConfig(): Boolean {
    // Comparing with true turns a null anywhere in the chain into false.
    return ServiceConfig.getAppContext()?.getConfig()?.isAjxDebug == true
}
