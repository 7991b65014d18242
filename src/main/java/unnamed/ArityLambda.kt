package unnamed

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

import kotlin.SinceKotlin

/**
 * Base class for lambda expressions with the corresponding [arity].
 */
@SinceKotlin("1.3")
public abstract class ArityLambda(override val arity: Int, completion: Continuation<Any?>?) : BaseContinuationImpl(completion), FunctionBase<Any?> {
    public constructor(arity: Int) : this(arity, null)

    /**
     * With no completion it renders as a lambda, and otherwise as a continuation.
     */
    override fun toString(): String =
        if (completion == null)
            Reflection.renderLambdaToString(this) // this is lambda
        else
            super.toString() // this is continuation
}
