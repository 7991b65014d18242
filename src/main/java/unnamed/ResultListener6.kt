/*
 * Kotlin callback for an upload outcome: an int code and nullable message.
 */
package unnamed

/**
 * The result of a trace upload: the response code and message.
 */
interface ResultListener6 {
    fun onResult(code: Int, msg: String?)
}
