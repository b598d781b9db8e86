package com.pelnonix.yunwei.ui.dialog

import android.content.Context
import com.hjq.base.BaseDialog
import com.pelnonix.yunwei.home.model.HighFactorData

/**
 * 高危因素选择: the risk factors by name with check marks; confirm hands the checked ones on by
 * position.
 */
class BottomSelHighFactorDialog {

    class Builder(context: Context) :
        SelectListBuilder<Builder, HighFactorData, OnListener<HighFactorData>>(context, { it.name }) {

        fun setList(data: List<HighFactorData>?): Builder = then { adapter.setData(data?.toMutableList()) }

        /** Checks the row whose value is this code (none when null or not in the list). */
        fun setSelect(code: Int?): Builder = then {
            if (code != null) {
                adapter.check(adapter.data?.indexOfFirst { it.value == code.toString() } ?: -1)
            }
        }
    }

    interface OnListener<T> : SelectListener<BaseDialog, T>
}
