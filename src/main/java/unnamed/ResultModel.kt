package unnamed

/**
 * Wraps a single result value.
 * @param result the wrapped value, may be null
 */
class ResultModel<out T>(val result: T?) {

    override fun equals(other: Any?): Boolean {
        return this === other || (other is ResultModel<*> && this.result == other.result)
    }

    override fun hashCode(): Int {
        // A null result hashes to 0, consistent with equals treating two null results as equal.
        return result.hashCode()
    }

    override fun toString(): String {
        return "ResultModel(result=$result)"
    }
}
