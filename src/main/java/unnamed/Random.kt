/*
 * Abstract random source that produces a requested number of bits. Its companion delegates to a
 * generator obtained from the platform defaults.
 */
package unnamed

import java.io.Serializable

@SinceKotlin("1.3")
public abstract class Random {

    public abstract fun nextBits(bitCount: Int): Int

    public companion object Default : Random(), Serializable {
        private val defaultRandom: Random = PlatformDefaults.INSTANCE.defaultRandom()

        public override fun nextBits(bitCount: Int): Int = defaultRandom.nextBits(bitCount)

        /**
         * Serializes as the Serialized object, whose readResolve hands back Random.Default, so
         * deserializing yields the existing companion.
         */
        private fun writeReplace(): Any = Serialized

        private object Serialized : Serializable {
            private const val serialVersionUID: Long = 0L

            private fun readResolve(): Any = Random.Default
        }
    }

}
