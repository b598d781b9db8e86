package common

/**
 * Orders carry the id of the app they were placed from. Only orders of this app can be paid,
 * cancelled or renewed here; the others are shown read-only.
 */
object OrderApp {

    const val SELF_APP_ID = 1

    @JvmStatic
    fun isSelfApp(appId: Int?): Boolean = appId == SELF_APP_ID
}
