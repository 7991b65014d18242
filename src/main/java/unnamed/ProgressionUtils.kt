package unnamed

/**
 * Returns the last element reached from [start] towards [end] with the given non-zero [step].
 */
@PublishedApi
internal fun progressionLastElement(start: Long, end: Long, step: Long): Long =
    when {
        // Example: start 1, end 10, step 4 gives 10 - (10 - 1) mod 4 = 9, the last of 1, 5, 9.
        step > 0 -> if (start >= end) end else end - differenceModulo(end, start, step)
        // Example: start 10, end 1, step -4 gives 1 + (10 - 1) mod 4 = 2, the last of 10, 6, 2.
        step < 0 -> if (start <= end) end else end + differenceModulo(start, end, -step)
        else -> throw IllegalArgumentException("Step is zero.")
    }

/**
 * Returns the last element reached from [start] towards [end] with the given non-zero [step].
 */
@PublishedApi
internal fun progressionLastElement(start: Int, end: Int, step: Int): Int =
    when {
        step > 0 -> if (start >= end) end else end - differenceModulo(end, start, step)
        step < 0 -> if (start <= end) end else end + differenceModulo(start, end, -step)
        else -> throw IllegalArgumentException("Step is zero.")
    }

/** Remainder of [a] / [b], shifted into the range 0 until [b]. */
fun mod(a: Int, b: Int): Int {
    // Kotlin % keeps the dividend's sign, so -7 % 3 is -1; adding b gives 2.
    val mod = a % b
    return if (mod < 0) mod + b else mod
}

/** Remainder of [a] / [b], shifted into the range 0 until [b]. */
fun mod(a: Long, b: Long): Long {
    val mod = a % b
    return if (mod < 0L) mod + b else mod
}

/** (a - b) mod c, computed without overflow. */
fun differenceModulo(a: Int, b: Int, c: Int): Int = mod(mod(a, c) - mod(b, c), c)

/** (a - b) mod c, computed without overflow. */
fun differenceModulo(a: Long, b: Long, c: Long): Long = mod(mod(a, c) - mod(b, c), c)
