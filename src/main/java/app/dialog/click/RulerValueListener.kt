/*
 * Mirrors each ruler value into the Ref's TextView as text shaped by formatter, logging the raw
 * value only when LogSwitch allows.
 */
package app.dialog.click

import android.util.Log
import android.widget.TextView
import logging.LogSwitch
import com.pelnonix.yunwei.widgets.RuleView
import java.text.DecimalFormat
import kotlin.jvm.internal.Ref

class RulerValueListener(
    val formatter: DecimalFormat,
    val textRef: Ref.ObjectRef<TextView>
) : RuleView.ValueListener {
    override fun onValueChanged(value: Float) {
        val msg = "ruleView$value"
        if (LogSwitch.isEnabled) {
            Log.d("Log", msg)
        }
        // With a pattern of 0.0, a value of 3.14 shows 3.1.
        textRef.element.text = formatter.format(value) + ""
    }

}
