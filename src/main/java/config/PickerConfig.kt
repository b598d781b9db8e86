package config

import android.content.Context
import app.layout.ViewBinder
import com.contrarywind.view.WheelView
import picker.OnOptionsSelectListener
import picker.OnTimeSelectListener
import java.util.Calendar

/**
 * Settings of one picker dialog: [type] is [TYPE_OPTIONS] or [TYPE_TIME]. [layoutRes] is the
 * dialog's layout; it holds the wheels (ids options1..3 or year..second) and the views that
 * [binder] wires up (title, cancel and confirm buttons).
 */
class PickerConfig(val type: Int) {

    companion object {
        const val TYPE_OPTIONS = 1
        const val TYPE_TIME = 2
    }

    var context: Context? = null
    var layoutRes: Int = 0
    var binder: ViewBinder? = null
    var title: String? = null

    /** Confirm of a time picker. */
    var positiveHandler: OnTimeSelectListener? = null

    /** Confirm of an options picker. */
    var itemClickHandler: OnOptionsSelectListener? = null

    var textSize: Int = 18
    var lineSpacing: Float = 1.6f
    var isCyclic: Boolean = false
    var dividerType: WheelView.DividerType = WheelView.DividerType.FILL
    var isOptions: Boolean = false

    var startDate: Calendar? = null
    var endDate: Calendar? = null
    var currentDate: Calendar? = null
    var labelYear: String = ""
    var labelMonth: String = ""
    var labelDay: String = ""
    var labelHour: String = ""
    var labelMinute: String = ""
    var labelSecond: String = ""

    /** Which of year, month, day, hour, minute, second are shown. */
    var enabledFields: BooleanArray = booleanArrayOf(true, true, true, false, false, false)
}
