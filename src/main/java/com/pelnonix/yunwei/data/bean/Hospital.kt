/*
 * Data wrapper around a nullable UserMainInfo.Hospital, giving value equality.
 */
package com.pelnonix.yunwei.data.bean

import com.pelnonix.yunwei.modules.home.data.UserMainInfo

data class Hospital(
	var hospitalInfo: UserMainInfo.Hospital?
)
