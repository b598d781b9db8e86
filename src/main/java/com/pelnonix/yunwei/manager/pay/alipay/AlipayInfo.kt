/*
 * Carries the order string that AlipayPay passes to payV2.
 */
package com.pelnonix.yunwei.manager.pay.alipay

import com.pelnonix.yunwei.manager.pay.IPayInfo

class AlipayInfo(var orderInfo: String?) : IPayInfo
