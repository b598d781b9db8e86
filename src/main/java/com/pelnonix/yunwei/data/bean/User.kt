/*
 * User record with a non-null mobile, a read-only nullable token and optional basic info.
 */
package com.pelnonix.yunwei.data.bean

import com.pelnonix.yunwei.modules.home.data.UserMainInfo

data class User(
	var mobile: String,
	val token: String?,
	var basicInfo: UserMainInfo.UserInfo?
)
