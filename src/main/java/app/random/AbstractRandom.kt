/*
 * Each override calls getRandom again, so a subclass decides on every call which java.util.Random
 * serves the request.
 */
package app.random

import kotlin.random.Random

/**
 * 将 [kotlin.random.Random] 的调用委托给 [getRandom] 提供的 java.util.Random
 */
abstract class AbstractRandom : Random() {
    abstract fun getRandom(): java.util.Random

    override fun nextBits(bitCount: Int): Int {
        // ushr (32 - bitCount) keeps the top bitCount bits, so bitCount 8 gives 0..255. The mask
        // (-bitCount) shr 31 is all ones when bitCount is positive and 0 when it is 0, since ushr
        // 32 shifts by nothing.
        return getRandom().nextInt().ushr(32 - bitCount) and (-bitCount).shr(31)
    }

    override fun nextInt(): Int {
        return getRandom().nextInt()
    }

    override fun nextInt(until: Int): Int {
        return getRandom().nextInt(until)
    }

    override fun nextBoolean(): Boolean {
        return getRandom().nextBoolean()
    }

    override fun nextBytes(array: ByteArray): ByteArray {
        getRandom().nextBytes(array)
        return array
    }

    override fun nextDouble(): Double {
        return getRandom().nextDouble()
    }

    override fun nextFloat(): Float {
        return getRandom().nextFloat()
    }

    override fun nextLong(): Long {
        return getRandom().nextLong()
    }
}
