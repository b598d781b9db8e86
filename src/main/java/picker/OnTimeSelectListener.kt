package picker

import android.view.View
import java.util.Date

/** Told the date a time picker was confirmed with. */
fun interface OnTimeSelectListener {
    fun onTimeSelect(date: Date, v: View?)
}
