/*
 * Declares a keyed store contract: lookup, removal and clearing, size and count queries, several
 * nullable string properties, a flag value and two ways to write values.
 */
package unnamed

interface CacheStore {

    fun clear()

    fun indexOfKey(name: String?): Int

    fun remove(name: String?)

    fun isEmpty(): Boolean

    fun removeAll(name: String?)

    fun getSize(): Int

    fun getCount(): Int

    fun getSource(): String?

    fun getTarget(): String?

    fun getTag(): String?

    fun getLabel(): String?

    fun getKey(): String?

    fun getFlags(): Int

    fun updateValue(key: String?, value: Any?)

    fun putValue(key: String?, value: Any?)
}
