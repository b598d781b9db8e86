/*
 * Shows bottom-sheet pickers, each tied to a settings row or text view. Most methods preset the
 * dialog from the view's current text. When a choice is made, the method writes it back into that
 * view and recolors it gray2. Some methods also report the choice through OnSelectListener, which
 * carries one string. The date pickers build a Calendar from the chosen fields and format it with
 * or without hours and minutes. Only the context is kept, so each method works on its own.
 */
package com.pelnonix.yunwei.app

import android.content.Context
import android.widget.TextView
import com.hjq.base.BaseDialog
import com.hjq.widget.layout.SettingBar
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.home.model.HighFactorData
import com.pelnonix.yunwei.ui.dialog.BottomDateAfterDialog
import com.pelnonix.yunwei.ui.dialog.BottomDateDialog
import com.pelnonix.yunwei.ui.dialog.BottomSelHighFactorDialog
import com.pelnonix.yunwei.ui.dialog.BottomSelectDialog
import com.pelnonix.yunwei.ui.dialog.WeekAndDayDialog
import java.text.SimpleDateFormat
import java.util.Calendar

class CommonDialog(val mContext: Context) {
    /**
     * A single-method callback, so callers can pass a lambda. Its string depends on the picker: a
     * year, a status label or a factor value.
     */
    fun interface OnSelectListener {
        fun onResult(status: String?)
    }

    /**
     * Preselects index 0 only when the row already reads exactly the first label. Any other text,
     * empty included, preselects the second.
     */
    fun selectBabyGender(view: SettingBar) {
        val selected: Int = if (view.getRightText().toString() == "男孩") 0 else 1
        BottomSelectDialog.Builder(mContext).setTitle("请选择宝宝性别")
            .setList("男孩", "女孩")
            .setSingleSelect()
            .setSelect(selected)
            .setListener(object : BottomSelectDialog.OnListener<String> {
                override fun onSelected(
                    dialog: BaseDialog,
                    data: HashMap<Int?, String?>,
                ) {
                    // Each returned entry is written in turn, so if the map held several, the last
                    // one iterated is the one that stays shown.
                    for (day in data.values) {
                        view.setRightText(day)
                        view.setRightTextColor(mContext.resources.getColor(R.color.gray2))
                    }
                }

                override fun onCancel(dialog: BaseDialog) {}
            }).show()
    }

    fun selectData(view: SettingBar, isShowHour: Boolean, listener: OnSelectListener?) {
        BottomDateDialog.Builder(mContext)
            .setTime(isShowHour)
            .setListener(object : BottomDateDialog.OnListener {
                override fun onSelected(
                    dialog: BaseDialog,
                    year: Int,
                    month: Int,
                    day: Int,
                    hour: Int,
                    minute: Int,
                ) {
                    // Starts from the current instant, so seconds and milliseconds keep their
                    // present values; neither format shows them.
                    val selectTime = Calendar.getInstance()
                    selectTime[Calendar.YEAR] = year
                    // The dialog's month is 1-based while Calendar.MONTH is 0-based. For example,
                    // picking March gives month 3, which is stored as 2.
                    selectTime[Calendar.MONTH] = month - 1
                    selectTime[Calendar.DAY_OF_MONTH] = day
                    selectTime[Calendar.HOUR_OF_DAY] = hour
                    selectTime[Calendar.MINUTE] = minute
                    if (isShowHour) //判断是否包含时分选择器
                        view.setRightText(
                            SimpleDateFormat("yyyy-MM-dd HH:mm").format(selectTime.time)
                        )
                    else view.setRightText(
                        SimpleDateFormat("yyyy-MM-dd")
                            .format(selectTime.time)
                    )
                    view.setRightTextColor(mContext.resources.getColor(R.color.gray2))
                    // Only the year reaches the listener, not the full date written into the row.
                    listener?.onResult(year.toString())
                }

                override fun onCancel(dialog: BaseDialog) {}
            })
            .show()
    }

    /**
     * Same flow as selectData, but it uses the after-date dialog and reports nothing back.
     */
    fun selectAfterData(view: SettingBar, isShowHour: Boolean) {
        BottomDateAfterDialog.Builder(mContext)
            .setTime(isShowHour)
            .setListener(object : BottomDateAfterDialog.OnListener {
                override fun onSelected(
                    dialog: BaseDialog,
                    year: Int,
                    month: Int,
                    day: Int,
                    hour: Int,
                    minute: Int,
                ) {
                    val selectTime = Calendar.getInstance()
                    selectTime[Calendar.YEAR] = year
                    selectTime[Calendar.MONTH] = month - 1
                    selectTime[Calendar.DAY_OF_MONTH] = day
                    selectTime[Calendar.HOUR_OF_DAY] = hour
                    selectTime[Calendar.MINUTE] = minute
                    if (isShowHour) //判断是否包含时分选择器
                        view.setRightText(
                            SimpleDateFormat(
                                "yyyy-MM-dd HH:mm"
                            ).format(selectTime.time)
                        )
                    else view.setRightText(
                        SimpleDateFormat("yyyy-MM-dd")
                            .format(selectTime.time)
                    )
                    view.setRightTextColor(mContext.resources.getColor(R.color.gray2))
                }

                override fun onCancel(dialog: BaseDialog) {}
            })
            .show()
    }

    fun selectBirthType(view: SettingBar) {
        // Same preselect rule as selectBabyGender: index 0 only on an exact match with the first
        // label.
        val selected: Int = if (view.getRightText().toString() == "顺产") 0 else 1
        BottomSelectDialog.Builder(mContext).setTitle("请选择分娩方式")
            .setList("顺产", "剖腹产")
            .setSingleSelect()
            .setSelect(selected)
            .setListener(object : BottomSelectDialog.OnListener<String> {
                override fun onSelected(
                    dialog: BaseDialog,
                    data: HashMap<Int?, String?>,
                ) {
                    for (day in data.values) {
                        view.setRightText(day)
                        view.setRightTextColor(mContext.resources.getColor(R.color.gray2))
                    }
                }

                override fun onCancel(dialog: BaseDialog) {}
            }).show()
    }

    fun selectBirthWeek(view: SettingBar) {
        WeekAndDayDialog.Builder(mContext)
            .setListener(object : WeekAndDayDialog.OnListener {
                override fun onSelected(dialog: BaseDialog, month: String?, day: Int) {
                    // A null month string becomes empty, so the text then starts with a space. For
                    // example, day 3 gives " 3天".
                    view.setRightText("${month ?: ""} $day" + "天")
                    view.setRightTextColor(mContext.resources.getColor(R.color.gray2))
                }

                override fun onCancel(dialog: BaseDialog) {}
            }).show()
    }

    fun selectPregnantStatus(view: TextView, listener: OnSelectListener) {
        // Three-way preselect: exact matches on the first two labels give 0 or 1, and any other
        // text, empty included, gives 2.
        val selected: Int = if (view.text.toString() == "备孕中") 0
        else if (view.text.toString() == "怀孕中") 1
        else 2
        BottomSelectDialog.Builder(mContext).setTitle("请选择生育状态")
            .setList("备孕中", "怀孕中", "已生育")
            .setSingleSelect()
            .setSelect(selected)
            .setListener(object : BottomSelectDialog.OnListener<String> {
                override fun onSelected(
                    dialog: BaseDialog,
                    data: HashMap<Int?, String?>,
                ) {
                    for (day in data.values) {
                        view.text = day
                        view.setTextColor(mContext.resources.getColor(R.color.gray2))
                        // Fires once for each returned entry and passes the chosen label itself.
                        listener.onResult(day)
                    }
                }

                override fun onCancel(dialog: BaseDialog) {}
            }).show()
    }


    fun selectHighFactor(
        view: SettingBar,
        highFactorList: List<HighFactorData>?,
        selectedId: Int?,
        listener: OnSelectListener?,
    ) {
        // Unlike the other pickers, the preselection comes from the caller's selectedId rather
        // than the view's text. The list also comes from the caller and may be null.
        BottomSelHighFactorDialog.Builder(mContext).setTitle("请选择高危因素")
            .setList(highFactorList)
            .setSingleSelect()
            .setSelect(selectedId)
            .setListener(object : BottomSelHighFactorDialog.OnListener<HighFactorData> {
                override fun onSelected(
                    dialog: BaseDialog,
                    data: HashMap<Int?, HighFactorData?>,
                ) {
                    for (item in data.values) {
                        var factorName = item?.name
                        // Names longer than 12 characters are cut to their first 12 plus "...".
                        // For example, a 15-character name shows as 12 characters and an ellipsis.
                        // A null name counts as length 0 and passes through as null.
                        if ((factorName?.length ?: 0) > 12) {
                            factorName = factorName?.substring(0, 12) + "..."
                        }
                        view.setRightText(factorName)
                        view.setRightTextColor(mContext.resources.getColor(R.color.gray2))
                        // The row is updated even when no listener was given. When there is one,
                        // it gets the item's value, not the shown name.
                        if (listener == null) continue
                        listener.onResult(item?.value)
                    }
                }

                override fun onCancel(dialog: BaseDialog) {}
            }).show()
    }
}
