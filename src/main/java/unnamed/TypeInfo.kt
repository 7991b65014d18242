package unnamed

import kotlin.reflect.KClassifier as q92

import kotlin.SinceKotlin

public interface TypeInfo<T : Any> : q92 {
    /**
     * Nullable, so callers must handle a type without a name.
     */
    public val simpleName: String?

    public val qualifiedName: String?

    /**
     * Checks if the specified [value] is the instance of specified type
     */
    @SinceKotlin("1.1")
    public fun isInstance(value: Any?): Boolean
}
