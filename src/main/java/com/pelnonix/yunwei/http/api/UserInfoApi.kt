/*
 * Parameterless request descriptor for "user/info", with an empty nested Bean class.
 */
package com.pelnonix.yunwei.http.api

import com.hjq.http.config.IRequestApi

class UserInfoApi : IRequestApi {

	override fun getApi(): String = "user/info"

	class Bean
}
