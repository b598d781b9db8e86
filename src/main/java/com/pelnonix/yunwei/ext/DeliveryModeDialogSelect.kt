/*
 * Wraps an optional callback as a function object forwarding the selected text and index.
 */
package com.pelnonix.yunwei.ext

class DeliveryModeDialogSelect(
    /**
     * @param [selectText] 选择的字符
     * @param [selectIndex] 选择的索引
     */
    private val callback: ((String, Int) -> Unit)?
) : (String, Int) -> Unit? {
    /**
     * Yields null when callback is null, otherwise Unit.
     */
    override fun invoke(selectText: String, selectIndex: Int): Unit? {
        return callback?.invoke(selectText, selectIndex)
    }
}
