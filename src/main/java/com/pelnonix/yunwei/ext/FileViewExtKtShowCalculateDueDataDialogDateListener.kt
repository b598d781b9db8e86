/*
 * Handles a last-period date pick by storing it and labelling the picker. When a cycle length is
 * already stored, it recomputes the due date through calculateDueDate and shows it. State lives in
 * shared Ref boxes that are written in place.
 */
package com.pelnonix.yunwei.ext

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import java.util.Date
import kotlin.jvm.internal.Ref
import util.calculateDueDate
import util.formatDate

internal class FileViewExtKtShowCalculateDueDataDialogDateListener(
    val lastMenstrual: Ref.ObjectRef<Date?>,
    val tvChooseData: Ref.ObjectRef<TextView>,
    val menstrualCycle: Ref.ObjectRef<Int?>,
    val dueDateText: Ref.ObjectRef<String?>,
    val tvResultData: Ref.ObjectRef<TextView?>,
    val vCycle: Ref.ObjectRef<View?>,
    val clResult: Ref.ObjectRef<ConstraintLayout?>,
    val tvDescription: Ref.ObjectRef<TextView?>
) : (Date?) -> Unit {
    override fun invoke(date: Date?) {
        // A null date leaves every box and view unchanged.
        date?.let {
            lastMenstrual.element = it
            tvChooseData.element.text = it.formatDate()
            // Without a stored cycle, only the date and its label are updated.
            menstrualCycle.element?.let { cycle ->
                val dueDate = calculateDueDate(lastMenstrual.element, cycle)
                // A null due date keeps the previous result text and visibility as they were.
                dueDate?.let { d ->
                    dueDateText.element = d.formatDate()
                    tvResultData.element?.text = dueDateText.element
                    vCycle.element?.visibility = View.GONE
                    clResult.element?.visibility = View.VISIBLE
                    tvDescription.element?.visibility = View.VISIBLE
                }
            }
        }
    }
}
