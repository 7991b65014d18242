/*
 * Callback that receives a tip code and an optional message.
 */
package unnamed

interface TipListener {
    fun onTip(code: Int, msg: String?)
}
