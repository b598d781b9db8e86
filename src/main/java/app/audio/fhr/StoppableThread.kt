package app.audio.fhr

/**
 * A worker thread that runs [step] over and over until [requestStop] is called.
 */
abstract class StoppableThread : Thread() {
    @Volatile
    private var stopRequested = false

    abstract fun step()

    override fun run() {
        while (!stopRequested) {
            step()
        }
    }

    /** Ends the loop after the current step; a step blocked in a wait or read is interrupted. */
    fun requestStop() {
        stopRequested = true
        interrupt()
    }
}
