/*
 * Models an arithmetic run of chars. It is iterated by stepping over Int codes, and last is fixed
 * at construction so that iteration can stop on equality.
 */
package unnamed

/** Chars from [first] to [last] (reached from the start by [step]), as CharRange extends it. */
open class CharProgression(start: Char, endInclusive: Char, val step: Int) : Iterable<Char> {
    init {
        if (step == 0) throw IllegalArgumentException("Step must be non-zero.")
        if (step == Int.MIN_VALUE) throw IllegalArgumentException("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.")
    }

    val first: Char = start

    /**
     * The iterator stops only on equality with this value, so last has to be first plus a whole
     * number of steps; otherwise next would step past it and never stop.
     */
    val last: Char = progressionLastElement(start.code, endInclusive.code, step).toChar()

    open fun isEmpty(): Boolean = if (step > 0) first > last else first < last

    override fun iterator(): CharIterator = object : CharIterator() {
        private val finalElement = last.code
        private var hasNext = if (step > 0) first <= last else first >= last
        private var next = if (hasNext) first.code else finalElement

        override fun hasNext(): Boolean = hasNext

        // Example with first 'a', last 'e' and step 2: the calls return 'a', then 'c', then 'e',
        // which clears hasNext, and a fourth call throws NoSuchElementException.
        override fun nextChar(): Char {
            val value = next
            if (value == finalElement) {
                if (!hasNext) throw NoSuchElementException()
                hasNext = false
            } else {
                next += step
            }
            return value.toChar()
        }
    }
}
