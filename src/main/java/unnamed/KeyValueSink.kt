/*
 * Declares a single receiver for pairs of a string key and a nullable value.
 */
package unnamed

interface KeyValueSink {
    fun e(k: String, v: String?)
}
