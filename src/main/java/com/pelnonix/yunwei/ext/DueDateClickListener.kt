/*
 * Opens one of two pickers on click and hands the choice to a confirm listener built from the
 * shared refs. The refs are passed straight through to that listener, which receives them along
 * with the result views. The first and third ref slots change element type with the mode: a Date
 * then an Int for the date picker, and the reverse for the cycle list. Callers must therefore fill
 * each ref with the type that matches dialogType.
 */
package com.pelnonix.yunwei.ext

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import java.util.Calendar
import java.util.Date
import kotlin.jvm.internal.Ref

/**
 * The refs are typed Any? so one constructor can serve both modes. Because generics are erased,
 * the casts in onClick never throw at the point of casting.
 */
@Suppress("UNCHECKED_CAST")
class DueDateClickListener(
    val activity: AppCompatActivity,
    val lastMenstrualRef: Ref.ObjectRef<Any?>,
    val chooseTextRef: Ref.ObjectRef<TextView?>,
    val cycleRef: Ref.ObjectRef<Any?>,
    val dueDateTextRef: Ref.ObjectRef<Any?>,
    val resultDataRef: Ref.ObjectRef<TextView?>,
    val cycleViewRef: Ref.ObjectRef<View?>,
    val resultLayoutRef: Ref.ObjectRef<ConstraintLayout?>,
    val descriptionRef: Ref.ObjectRef<TextView?>,
    val dialogType: Int
) : View.OnClickListener {
    
    override fun onClick(v: View?) {
        // dialogType 0 opens the last-period date picker, and any other value opens the
        // cycle-length list.
        when (dialogType) {
            0 -> {
                // The first ref holds the picked date here, the third the cycle length.
                val onConfirm = FileViewExtKtShowCalculateDueDataDialogDateListener(
                    lastMenstrualRef as Ref.ObjectRef<Date?>,
                    chooseTextRef as Ref.ObjectRef<TextView>,
                    cycleRef as Ref.ObjectRef<Int?>,
                    dueDateTextRef as Ref.ObjectRef<String?>,
                    resultDataRef,
                    cycleViewRef,
                    resultLayoutRef,
                    descriptionRef
                )
                val today = Calendar.getInstance()
                activity.showTimePickerDialog(
                    "选择日期",
                    today,
                    // earliest selectable date: 294 days (42 weeks) back
                    Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -294) },
                    today,
                    onConfirm,
                    LastMenstrualPositiveAction,
                    LastMenstrualNegativeAction
                )
            }
            else -> {
                // The first ref holds the cycle length here, the third the picked date.
                val onConfirm = FileViewExtKtShowCalculateDueDataDialogCycleListener(
                    lastMenstrualRef as Ref.ObjectRef<Int?>,
                    chooseTextRef as Ref.ObjectRef<TextView>,
                    cycleRef as Ref.ObjectRef<Date?>,
                    dueDateTextRef as Ref.ObjectRef<String?>,
                    resultDataRef,
                    cycleViewRef,
                    resultLayoutRef,
                    descriptionRef
                )
                // 1 until 60 excludes 60, so the list holds 59 entries from "1天" to "59天". List
                // position p therefore means p + 1 days; position 27, for example, is 28 days.
                val list = mutableListOf<String>()
                for (i in 1 until 60) {
                    list.add(i.toString() + "天")
                }
                // index 27 is the "28天" entry
                val currentItem = 27
                // The selection is wrapped in MenstrualCycleSelectionForwarder before it reaches
                // onConfirm.
                activity.showOptionDialog(
                    "选择月经周期",
                    list,
                    currentItem,
                    MenstrualCycleSelectionForwarder(onConfirm)
                )
            }
        }
    }
}
