/*
 * Default methods give any implementing class toast shortcuts that forward a resource id, text or
 * any object to ToastUtils.
 */
package com.pelnonix.yunwei.action

import com.hjq.toast.ToastUtils

interface ToastAction {

    /**
     * 显示 Toast
     */
    fun toast(id: Int) {
        ToastUtils.show(id)
    }

    fun toast(text: CharSequence?) {
        ToastUtils.show(text)
    }

    /**
     * 显示 Toast（万能方法，什么类型都可以传）
     *
     * @param any         任意对象
     */
    fun toast(any: Any?) {
        ToastUtils.show(any)
    }
}
