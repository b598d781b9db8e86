/*
 * Send-type codes: LOGIN and USER share 1, and RESET and DOCTOR share 2.
 */
package com.pelnonix.yunwei.app

object BusinessType {
    /**
     * 发送类型：0 注册；1 登录；2 重置；3 修改
     */
const val SEND_TYPE_REGISTER = 0
const val SEND_TYPE_LOGIN = 1
const val SEND_TYPE_USER = 1
const val SEND_TYPE_RESET = 2
const val SEND_TYPE_DOCTOR = 2
const val SEND_TYPE_CHANGE = 3
}
