package unnamed

import kotlin.SinceKotlin

open class StringNumberConversions : StringConversions() {
    companion object {
        /**
         * Parses the string as a [Int] number and returns the result or
         * `null` if the string is not a valid representation of a number.
         */
        @SinceKotlin("1.1")
        @JvmStatic
        fun String.toIntOrNull(): Int? = this.toIntOrNull(10)

        @SinceKotlin("1.1")
        @JvmStatic
        fun String.toLongOrNull(radix: Int): Long? {
            // An invalid radix is rejected before any character is read.
            checkRadix(radix)
            val length = this.length
            if (length == 0) return null

            var index = 0

            var num = 0L
            // Positive results may go down to -Long.MAX_VALUE, so negating them at the end cannot
            // overflow.
            var limit = -Long.MAX_VALUE
            // Starts as the loosest bound for any radix up to 36. Crossing it triggers computing
            // the exact limit / radix, and crossing that exact bound means overflow.
            var multmin = -256204778801521550 // -Long.MAX_VALUE / 36, replaced by limit / radix on first use
            var isNegative = false

            val firstChar = this[index]
            // Both '+' and '-' sort below '0', so this branch catches a leading sign. A lone sign
            // returns null.
            if (firstChar < '0') {
                if (length == 1) {
                    return null
                } else {
                    if (firstChar == '-') {
                        isNegative = true
                        // Only a negative number may reach Long.MIN_VALUE, one below
                        // -Long.MAX_VALUE.
                        limit = Long.MIN_VALUE
                    } else if (firstChar != '+') {
                        return null
                    }
                    index++
                }
            } else {
                index = 0
            }

            // Digits are accumulated as a negative number so that Long.MIN_VALUE fits
            while (index < length) {
                val digit = digitOf(this[index], radix)
                if (digit < 0)    return null
                if (num < multmin) {
                    // The exact bound is already in use, so passing it means the next multiply
                    // would overflow.
                    if (multmin != -256204778801521550) return null
                    multmin = limit / radix
                    if (num < multmin) return null
                }
                num *= radix

                // Check for overflows
                if (num < limit + digit) return null

                num -= digit
                index++
            }

            // Example: "-9223372036854775808" returns Long.MIN_VALUE, while "9223372036854775808"
            // returns null at the overflow check.
            return if (isNegative) num else -num
        }

        /**
         * Parses the string as a [Long] number and returns the result or
         * `null` if the string is not a valid representation of a number.
         */
        @SinceKotlin("1.1")
        @JvmStatic
        fun String.toLongOrNull(): Long? = this.toLongOrNull(10)

        @SinceKotlin("1.1")
        @JvmStatic
        fun String.toIntOrNull(radix: Int): Int? {
            checkRadix(radix)
            val length = this.length
            if (length == 0) return null

            var index = 0

            var num = 0
            var limit = -Int.MAX_VALUE
            // Same scheme as the Long version: a loose bound first, then the exact limit / radix.
            var multmin = -59652323 // -Int.MAX_VALUE / 36, replaced by limit / radix on first use
            var isNegative = false

            val firstChar = this[index]
            if (firstChar < '0') {
                if (length == 1) {
                    return null
                } else {
                    if (firstChar == '-') {
                        isNegative = true
                        limit = Int.MIN_VALUE
                    } else if (firstChar != '+') {
                        return null
                    }
                    index = 1
                }
            } else {
                index = 0
            }

            // Digits are accumulated as a negative number so that Int.MIN_VALUE fits
            while (index < length) {
                val digit = digitOf(this[index], radix)
                if (digit < 0)    return null
                if (num < multmin) {
                    if (multmin != -59652323) return null
                    multmin = limit / radix
                    if (num < multmin) return null
                }
                num *= radix

                // Check for overflows
                if (num < limit + digit) return null

                num -= digit
                index++
            }

            // Example: "-2147483648" returns Int.MIN_VALUE, while "2147483648" returns null.
            return if (isNegative) num else -num
        }
    }
}
