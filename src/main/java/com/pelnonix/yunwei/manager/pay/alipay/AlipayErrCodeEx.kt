package com.pelnonix.yunwei.manager.pay.alipay

/**
 * The resultStatus codes of an Alipay payV2 result and their meaning.
 */
object AlipayErrCodeEx {

    /** The code as a number, or -1 when it is missing or not a number. */
    @JvmStatic
    fun getIntCodeByString(code: String?): Int = code?.toIntOrNull() ?: -1

    @JvmStatic
    fun getTextByCode(code: String?): String = when (code) {
        "9000" -> "订单支付成功"
        "8000" -> "正在处理中，支付结果未知，请查询订单状态"
        "4000" -> "订单支付失败"
        "5000" -> "重复请求"
        "6001" -> "用户中途取消"
        "6002" -> "网络连接出错"
        "6004" -> "支付结果未知，请查询订单状态"
        else -> "支付失败"
    }
}
