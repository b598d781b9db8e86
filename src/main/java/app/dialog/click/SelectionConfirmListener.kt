/*
 * Joins the labels of checked items with commas and passes the result to the callback with index
 * -1 and the adapter's flags, then closes the panel.
 */
package app.dialog.click

import android.view.View
import com.pelnonix.yunwei.modules.dialog.adapter.DialogRemarkItemAdapter
import panel.BottomPanel
import kotlin.jvm.internal.Ref

/**
- @Description: 对话框点击监听
 */
class SelectionConfirmListener(private val selectListRef: Ref.ObjectRef<MutableList<Boolean>>,
                               private val dataList: List<String>,
                               private val callback: (String, Int, MutableList<Boolean>) -> Unit,
                               private val mAdapterRef: Ref.ObjectRef<DialogRemarkItemAdapter>,
                               private val bottomViewRef: Ref.ObjectRef<BottomPanel>) : View.OnClickListener {

    override fun onClick(v: View?) {
        // 用逗号拼接选中项
        val stringBuilder = StringBuilder()
        // Example: flags [true, false, true] over ["a", "b", "c"] give "a,c". dataList needs at
        // least as many items as there are flags.
        for (i in 0 until selectListRef.element.size) {
            if (selectListRef.element[i]) {
                if (stringBuilder.isEmpty()) {
                    stringBuilder.append(dataList[i])
                } else {
                    stringBuilder.append(",")
                    stringBuilder.append(dataList[i])
                }
            }
        }
        // With nothing checked, the callback still runs, receiving an empty string.
        if(stringBuilder.isNotEmpty()){
            callback(stringBuilder.toString(),-1,mAdapterRef.element.visibleFlags)
        }else{
            callback("",-1,mAdapterRef.element.visibleFlags)
        }

        // Dismiss runs after the callback and is skipped if no panel is held.
        bottomViewRef.element?.dismiss()

    }

}
