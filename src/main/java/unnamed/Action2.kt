/*
 * Single-method callback interface whose run takes no arguments and returns nothing.
 */
package unnamed

interface Action {
    fun run()
}
