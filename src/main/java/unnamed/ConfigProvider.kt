/*
 * Declares a single method that supplies a LogPolicy to callers.
 */
package unnamed

interface ConfigProvider {
    fun getConfig(): LogPolicy
}
