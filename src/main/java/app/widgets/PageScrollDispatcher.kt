/*
 * Converts pager scroll callbacks into progress reports. It tells the direction by comparing
 * position plus offset with the last value.
 */
package app.widgets

class PageScrollDispatcher {
    var lastPosition: Float = 0f
    var listener: PageChangeListener? = null
    fun dispatchScroll(position: Int, positionOffset: Float) {
        // Example: last 2.0, then position 1 with offset 0.7, is backward and reports 0.3 from
        // page 2 to 1. Equal values report nothing.
        if (lastPosition < position + positionOffset) {
            //index increase
            if (positionOffset == 0f && position > lastPosition.toInt())
                listener?.onPageScrolled(1f, position - 1, position)
            else
                listener?.onPageScrolled(positionOffset, position, position + 1)
        } else if (lastPosition > position + positionOffset) {
            //index reduce
            listener?.onPageScrolled(1 - positionOffset, position + 1, position)
        }
        lastPosition = position + positionOffset
    }
    interface PageChangeListener {
        fun onPageSelected(position: Int)
        fun onPageScrolled(positionOffset: Float, position: Int, position2: Int)
        fun onPageScrollStateChanged(state: Int)
    }
}
