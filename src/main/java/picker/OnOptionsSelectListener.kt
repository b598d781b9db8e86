package picker

import android.view.View

/** Told the indexes an options picker was confirmed with (second and third are 0 when unused). */
fun interface OnOptionsSelectListener {
    fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?)
}
