/*
 * Handles a cycle-length choice by storing it and labelling the picker. Once a last-period date
 * exists, it also computes the due date and shows it. Every Ref box is written in place, so any
 * code holding the same boxes sees the updates.
 */
package com.pelnonix.yunwei.ext

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.jvm.internal.Ref

internal class FileViewExtKtShowCalculateDueDataDialogCycleListener(
    val menstrualCycle: Ref.ObjectRef<Int?>,
    val tvChooseCycle: Ref.ObjectRef<TextView>,
    val lastMenstrual: Ref.ObjectRef<Date?>,
    val dueDateText: Ref.ObjectRef<String?>,
    val tvResultData: Ref.ObjectRef<TextView?>,
    val vCycle: Ref.ObjectRef<View?>,
    val clResult: Ref.ObjectRef<ConstraintLayout?>,
    val tvDescription: Ref.ObjectRef<TextView?>
) : (String, Int) -> Unit {
    override fun invoke(selectText: String, i: Int) {
        // An empty selection changes nothing: no cycle, label or result.
        if (selectText.isNotEmpty()) {
            // The selection index is zero-based, so index 27 stores a 28-day cycle.
            menstrualCycle.element = i + 1
            tvChooseCycle.element.text = selectText
            // Without a last-period date, the cycle is still stored but no result is shown; a
            // 30-day cycle gives an offset of 282 days.
            lastMenstrual.element?.let { lastMenstruals ->
                menstrualCycle.element?.let { menstruals ->
                    // 预产期 = 末次月经 + 280 天 + (周期 - 28) 天
                    val lastDateTemp = Date(lastMenstruals.time + 86400000L * (menstruals + 280 - 28))
                    // Multiplying by a Long keeps the millisecond sum from overflowing Int.
                    val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                    dueDateText.element = format.format(lastDateTemp)
                    tvResultData.element?.text = dueDateText.element
                    // Hides the cycle row and reveals the result block and description together.
                    vCycle.element?.visibility = View.GONE
                    clResult.element?.visibility = View.VISIBLE
                    tvDescription.element?.visibility = View.VISIBLE
                }
            }
        }
    }
}
