/*
 * Receives a tip code with an optional message.
 */
package unnamed

interface TipCallback {
    fun onTip(code: Int, message: String?)
}
