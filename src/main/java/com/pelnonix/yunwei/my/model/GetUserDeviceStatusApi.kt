/*
 * Requests the user's device status, and the class has no fields, so it sends no parameters.
 */
package com.pelnonix.yunwei.my.model

import com.hjq.http.config.IRequestApi

class GetUserDeviceStatusApi: IRequestApi {
    override fun getApi(): String = "/api/device/user/status"
}
