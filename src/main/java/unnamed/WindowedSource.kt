/*
 * window(windowSize) returns another IndexedSource of the same element type.
 */
package unnamed

interface WindowedSource<T> : IndexedSource<T> {
    fun window(windowSize: Int): IndexedSource<T>
}
