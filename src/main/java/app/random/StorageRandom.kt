/*
 * Gives each thread its own unseeded java.util.Random, created on that thread's first call.
 */
package app.random

import java.util.Random

class StorageRandom: AbstractRandom() {
    val storage = object : ThreadLocal<Random>() {
        override fun initialValue(): Random {
            return Random()
        }
    }

    override fun getRandom(): Random {
        return storage.get()
    }
}
