package app.audio.fhr

/**
 * A 4096-byte ring buffer between the reader and the decoder thread. [readPos] is where the next
 * frame starts and [size] how many bytes are unread; the decoder reads under this object's lock.
 */
class FrameBuffer {
    @JvmField
    val buffer = ByteArray(CAPACITY)

    @JvmField
    var readPos: Int = 0

    @JvmField
    var size: Int = 0

    private var writePos: Int = 0

    /** The byte at [position], which may run past the end of the ring. */
    fun peek(position: Int): Byte = buffer[position % CAPACITY]

    /** Appends the first [length] bytes of [data]; when the ring is full the oldest bytes are overwritten. */
    @Synchronized
    fun write(data: ByteArray, length: Int) {
        for (i in 0 until length) {
            buffer[writePos] = data[i]
            writePos = (writePos + 1) % CAPACITY
            if (size == CAPACITY) {
                readPos = (readPos + 1) % CAPACITY
            } else {
                size++
            }
        }
    }

    companion object {
        const val CAPACITY = 4096
    }
}
