/*
 * An abstract source of random integers whose shared DEFAULT passes each call to a
 * platform-supplied source. When serialized, DEFAULT is replaced by a holder object that resolves
 * back to DEFAULT, so a deserialized copy is the same shared instance.
 */
package app.random

import app.platform.PlatformDefaults
import java.io.Serializable

abstract class RandomBits {
    abstract fun nextBits(): Int

    private class DefaultRandomBits : RandomBits(), Serializable {
        override fun nextBits(): Int {
            return source.nextBits()
        }

        private fun writeReplace(): Any = DefaultRandomBitsHolder

        private object DefaultRandomBitsHolder :
            Serializable {
            private const val serialVersionUID: Long = 0

            private fun readResolve(): Any = DEFAULT
        }
    }

    companion object {
        val DEFAULT: RandomBits = DefaultRandomBits()
        val source: RandomBits = PlatformDefaults.implementations.defaultRandom()
    }
}
