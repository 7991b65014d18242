package unnamed

class CharRange(start: Char, endInclusive: Char) : CharProgression(start, endInclusive, 1), ClosedRange<Char> {

    companion object {
        /**
         * Start above end makes this empty, and every empty range equals it.
         */
        val EMPTY: CharRange = CharRange(1.toChar(), 0.toChar())
    }

    override val endInclusive: Char get() = last

    override val start: Char get() = first

    override fun equals(other: Any?): Boolean =
        other is CharRange && (isEmpty() && other.isEmpty() ||
                first == other.first && last == other.last)

    /**
     * All empty ranges hash to -1 whatever their bounds, matching equals.
     */
    override fun hashCode(): Int =
        if (isEmpty()) -1 else (31 * first.code + last.code)

    /**
     * Checks if the range is empty.
     *
     * @return `true` if the range is empty (i.e. its [start] is greater than its [endInclusive]), `false` otherwise.
     */
    override fun isEmpty(): Boolean = first > last

    override fun toString(): String = "$first..$last"

}
