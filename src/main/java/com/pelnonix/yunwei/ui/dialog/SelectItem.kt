package com.pelnonix.yunwei.ui.dialog

/**
 * A row of BottomSelectItemDialog: key is the shown text, value what it stands for (an id).
 */
data class SelectItem(val key: String, val value: String)
