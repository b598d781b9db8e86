package app.permission

/**
 * Handed to the rationale, denial and permanent-denial listeners so the app can answer the prompt
 * it showed.
 */
interface PermissionCallback {
    /** Gives up: the request ends with what has been granted so far. */
    fun cancel()
}
