/*
 * The context is borrowed from completion, so completion must be non-null when it is read;
 * otherwise !! throws NullPointerException.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

/** A coroutine step that runs in the context of the continuation it completes. */
abstract class ContinuationImpl(completion: Continuation<Any?>?) : BaseContinuationImpl(completion) {
    override val context: CoroutineContext
        get() = completion!!.context
}
