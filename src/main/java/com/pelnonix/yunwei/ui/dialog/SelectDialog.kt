package com.pelnonix.yunwei.ui.dialog

import android.content.Context
import com.hjq.base.BaseDialog

/**
 * 列表选择: a list of texts with check marks, in the middle; confirm hands the checked ones on by
 * position.
 */
class SelectDialog {

    class Builder(context: Context) : TextSelectBuilder<Builder, OnListener<String>>(context, centred = true)

    interface OnListener<T> : SelectListener<BaseDialog?, T>
}
