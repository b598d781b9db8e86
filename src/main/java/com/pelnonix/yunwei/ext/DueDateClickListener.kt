package com.pelnonix.yunwei.ext

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import java.util.Calendar
import kotlin.jvm.internal.Ref

class DueDateClickListener(
    val activity: AppCompatActivity,
    val lastMenstrualRef: Ref.ObjectRef<TextView>,
    val chooseTextRef: Ref.ObjectRef<TextView>,
    val cycleRef: Ref.ObjectRef<TextView>,
    val dueDateTextRef: Ref.ObjectRef<TextView>,
    val resultDataRef: Ref.ObjectRef<TextView>,
    val cycleViewRef: Ref.ObjectRef<View>,
    val resultLayoutRef: Ref.ObjectRef<View>,
    val descriptionRef: Ref.ObjectRef<TextView>,
    val dialogType: Int
) : View.OnClickListener {
    
    override fun onClick(v: View?) {
        // Type 0 picks the last menstrual date. Any other value picks the cycle length.
        when (dialogType) {
            0 -> {
                val onConfirm = CalculateDueDateListener(
                    lastMenstrualRef,
                    chooseTextRef,
                    cycleRef,
                    dueDateTextRef,
                    resultDataRef,
                    cycleViewRef,
                    resultLayoutRef,
                    descriptionRef
                )
                // The same today instance is passed as both the initial date and the last
                // argument, so the picker opens on today.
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
                val onConfirm = MenstrualCycleDueDateListener(
                    lastMenstrualRef,
                    chooseTextRef,
                    cycleRef,
                    dueDateTextRef,
                    resultDataRef,
                    cycleViewRef,
                    resultLayoutRef,
                    descriptionRef
                )
                val list = mutableListOf<String>()
                // This yields 59 entries, "1天" through "59天". The entry at index i stands for i +
                // 1 days.
                for (i in 1 until 60) {
                    list.add(i.toString() + "天")
                }
                // index 27 is the "28天" entry
                val currentItem = 27
                // The selection is wrapped in MenstrualCycleSelectionAction before it reaches
                // onConfirm.
                activity.showOptionDialog(
                    "选择月经周期",
                    list,
                    currentItem,
                    MenstrualCycleSelectionAction(onConfirm)
                )
            }
        }
    }
}
