/*
 * Stores string values by key and reads them back with a caller-supplied default.
 */
package unnamed

interface KeyValueStore3 {
    fun putString(key: String, value: String?)
    fun getString(key: String, defaultValue: String?): String?
}
