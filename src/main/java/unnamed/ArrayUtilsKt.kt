/*
 * Array helpers that search, filter out nulls and wrap arrays as lists. List conversion picks an
 * empty or singleton list for sizes 0 and 1, and copies the array otherwise.
 */
package unnamed

public fun <T> indexOf(array: Array<T>, element: T): Int {
    // A null is matched by a null check, and any other element by calling equals on the sought
    // element.
    if (element == null) {
        for (i in array.indices) {
            if (array[i] == null) {
                return i
            }
        }
    } else {
        for (i in array.indices) {
            if (element == array[i]) {
                return i
            }
        }
    }
    // Returns -1 when no element matches, and contains relies on that.
    return -1
}

public fun <T> asList(array: Array<T>): List<T> {
    return when (array.size) {
        0 -> CollectionFactory.emptyList()
        1 -> SingletonListFactory.listOf(array[0])
        else -> array.toMutableList()
    }
}

public fun <T> contains(array: Array<T>, element: T): Boolean {
    return indexOf(array, element) >= 0
}

public fun <C : MutableCollection<in T>, T : Any> Array<out T?>.filterNotNullTo(destination: C): C {
    for (element in this) if (element != null) destination.add(element)
    return destination
}

/**
 * Throws for zero or several chars, so only a one-element array yields a value.
 */
public fun single(array: CharArray): Char = array.size.let {
    when (it) {
        0 -> throw NoSuchElementException("Array is empty.")
        1 -> array[0]
        else -> throw IllegalArgumentException("Array has more than one element.")
    }
}

/**
 * Returns -1 for an empty array.
 */
public fun <T> Array<T>.lastIndex(): Int {
    return size - 1
}

public fun IntArray.asList(): List<Int> {
    return when (size) {
        0 -> CollectionFactory.emptyList()
        1 -> SingletonListFactory.listOf(get(0))
        else -> toBoxedList()
    }
}

public fun <T> Array<T>.singleOrNull(): T? {
    // Returns null both for sizes other than 1 and when the only element is itself null.
    return if (size == 1) this[0] else null
}

public fun <T> Array<T>.toMutableList(): MutableList<T> {
    return ArrayList(CollectionFactory.asCollection(this))
}

public fun IntArray.toBoxedList(): List<Int> {
    val result = ArrayList<Int>(size)
    for (element in this) result.add(element)
    return result
}

public fun <T : Any> Array<out T?>.filterNotNull(): List<T> {
    return filterNotNullTo(ArrayList<T>())
}
