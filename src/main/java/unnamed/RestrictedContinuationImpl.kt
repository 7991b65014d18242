/*
 * Base continuation for restricted suspension that works only in EmptyCoroutineContext.
 * Construction rejects a completion with any other context, and context always reports the empty
 * one.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

@SinceKotlin("1.3")
internal abstract class RestrictedContinuationImpl(
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    init {
        // A non-null completion may only run in EmptyCoroutineContext
        require(completion == null || completion.context === EmptyCoroutineContext) {
            "Coroutines with restricted suspension must have EmptyCoroutineContext"
        }
    }

    public override val context: CoroutineContext
        get() = EmptyCoroutineContext
}
