package com.pelnonix.yunwei.ext

import androidx.appcompat.app.AppCompatActivity
import app.dialog.click.DialogBinder
import com.pelnonix.yunwei.R
import kotlin.jvm.internal.Ref
import panel.BottomPanel

/**
 * Position is the index into items, so 0 is boy and 1 is girl.
 */
fun showBabySexDialog(activity: AppCompatActivity, action: (String, Int) -> Unit) {
    val items = mutableListOf("男孩", "女孩")
    // Starts with the first entry preselected.
    var selectItem = 0
    activity.showOptionDialog("宝宝性别", items, selectItem) { text, position -> action(text, position) }
}

fun showDeliveryModeDialog(activity: AppCompatActivity, action: (String, Int) -> Unit) {
    val items = mutableListOf("顺产", "剖腹产")
    var selectItem = 0
    activity.showOptionDialog("分娩方式", items, selectItem) { text, position -> action(text, position) }
}

fun showMultiChoiceDialog(activity: AppCompatActivity, unitList: MutableList<Boolean>?, dataList: MutableList<String>, action: ((String, Int, MutableList<Boolean>) -> Unit)?) {
    // the binder reaches the panel through this reference once the panel is built
    val dialogRef = Ref.ObjectRef<BottomPanel>()
    val binder = DialogBinder(unitList, dataList, dialogRef, action ?: { _, _, _ -> }, 0)
    val bottomPanel = BottomPanel(activity)
    bottomPanel.layoutRes = R.layout.dialog_list
    bottomPanel.binder = binder
    // The ref is filled only after build(), so it is still empty during build() and already set
    // by the time show() runs.
    bottomPanel.build()
    dialogRef.element = bottomPanel
    bottomPanel.show()
}

fun showPrematureDialog(activity: AppCompatActivity, action: (String, Int) -> Unit) {
    // Position 0 means no and 1 means yes, so a position can be read directly as a flag.
    val items = mutableListOf("否", "是")
    var selectItem = 0
    activity.showOptionDialog("是否早产", items, selectItem) { text, position -> action(text, position) }
}
