package com.pelnonix.yunwei.modules.hospital.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 检测提醒信息
 */
@Parcelize
class CheckReminderInfo(
    var status: Int?
) : Parcelable
