package com.pelnonix.yunwei.ui.dialog

import android.content.Context
import com.hjq.base.BaseDialog

/**
 * 底部列表选择: a list of texts with check marks; confirm hands the checked ones on by position.
 */
class BottomSelectDialog {

    class Builder(context: Context) : TextSelectBuilder<Builder, OnListener<String>>(context, centred = false)

    interface OnListener<T> : SelectListener<BaseDialog, T>
}
