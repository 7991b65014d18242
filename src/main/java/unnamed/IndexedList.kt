package unnamed

/**
 * Base for mutable lists built on [java.util.AbstractList]; subclasses supply [size] and [removeAt].
 */
@SinceKotlin("1.1")
abstract class IndexedList<E> : java.util.AbstractList<E>(), MutableList<E> {
    abstract override val size: Int

    /**
     * Returns the element that was at index; later elements shift one place left.
     */
    abstract override fun removeAt(index: Int): E
}
