package app.layout

import android.view.View

/**
 * Wires up the views of an inflated dialog or panel layout, such as its buttons and lists.
 */
interface ViewBinder {
    fun bindView(view: View?)
}
