/*
 * Each read of random fetches from RandomStorage and casts the result to java.util.Random.
 */
package app.random

import java.util.Random

class RandomProvider : RandomBase() {
    private val randomStorage: RandomStorage = RandomStorage()
    override val random: Random
        get() = randomStorage.get() as Random
}
