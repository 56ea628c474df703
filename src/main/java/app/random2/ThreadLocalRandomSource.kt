/*
 * Supplies the calling thread's own ThreadLocalRandom, so threads never share one generator.
 */
package app.random2

import app.random.RandomSource
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomSource : RandomSource() {
    override fun random(): Random {
        return ThreadLocalRandom.current()
    }
}
