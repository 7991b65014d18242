/*
 * Iterates an array front to back through a public, mutable position.
 */
package unnamed

public class ArrayIterator<T>(public val array: Array<T>) : Iterator<T> {
    public var index = 0
    public override fun hasNext(): Boolean = index < array.size
    public override fun next(): T {
        try {
            return array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // Undoes the post-increment, so index stays at array.size after the failed read.
            index--
            throw NoSuchElementException(e.message)
        }
    }
}
