/*
 * Resuming goes through a loop instead of having each step call the next one's resumeWith, so a
 * long chain does not deepen the stack. A thrown exception becomes Result.failure and travels up
 * like a value.
 */
package unnamed

import java.io.Serializable
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * Base of the compiled coroutine steps (ArityLambda, ContinuationImpl): resuming runs
 * [invokeSuspend] and hands its outcome up the chain of completions until a step suspends.
 */
abstract class BaseContinuationImpl(val completion: Continuation<Any?>?) : Continuation<Any?>, Serializable {

    protected abstract fun invokeSuspend(result: Result<Any?>): Any?

    final override fun resumeWith(result: Result<Any?>) {
        var current = this
        var param = result
        while (true) {
            // A step must have a completion to be resumed; a null one throws here.
            val completion = current.completion!!
            val outcome: Result<Any?> = try {
                val value = current.invokeSuspend(param)
                // A suspended step resumes this chain later itself, so nothing is passed up now.
                if (value === COROUTINE_SUSPENDED) return
                Result.success(value)
            } catch (e: Throwable) {
                Result.failure(e)
            }
            // For example, if step A returns 5 and its completion is step B, B runs with
            // success(5). If B returns "x" and its completion is a plain Continuation, that
            // Continuation gets success("x") and the loop ends.
            if (completion is BaseContinuationImpl) {
                current = completion
                param = outcome
            } else {
                completion.resumeWith(outcome)
                return
            }
        }
    }

    override fun toString(): String = "Continuation at ${javaClass.name}"
}
