package app.channel

/**
 * Wraps a failure of an onUndeliveredElement handler.
 */
internal class UndeliveredElementException(message: String, cause: Throwable) : RuntimeException(message, cause)

/**
 * Runs the handler for [element]. A failure is returned wrapped, or added as suppressed to the
 * [undeliveredElementException] already collected, instead of being thrown.
 */
internal fun <E> ((E) -> Unit).callUndeliveredElementCatchingException(
    element: E,
    undeliveredElementException: UndeliveredElementException? = null
): UndeliveredElementException? {
    try {
        invoke(element)
    } catch (ex: Throwable) {
        if (undeliveredElementException != null && undeliveredElementException.cause !== ex) {
            undeliveredElementException.addSuppressed(ex)
        } else {
            return UndeliveredElementException("Exception in undelivered element handler for $element", ex)
        }
    }
    return undeliveredElementException
}
