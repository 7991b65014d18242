/*
 * Decides whether a flag is enabled, given a fallback default.
 */
package unnamed

/** 自定义标志检查 */
interface FlagChecker {
    fun checkEnabled(defaultValue: Boolean): Boolean
}
