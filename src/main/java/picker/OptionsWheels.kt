package picker

import com.contrarywind.listener.OnItemSelectedListener
import com.contrarywind.view.WheelView

/**
 * The three linked wheels of an options picker. [secondItems] holds one list per first-level
 * item, [thirdItems] one list of lists per first-level item; a null level hides its wheel.
 */
class OptionsWheels(
    val firstWheel: WheelView,
    val secondWheel: WheelView,
    val thirdWheel: WheelView
) {
    var firstItems: List<Any?>? = null
    var secondItems: List<Any?>? = null
    var thirdItems: List<Any?>? = null

    /** Reloads the lower levels when the first wheel moves. */
    var firstListener: OnItemSelectedListener? = null

    /** Reloads the third level when the second wheel moves. */
    var secondListener: OnItemSelectedListener? = null
}
