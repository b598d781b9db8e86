package com.pelnonix.yunwei.modules.hospital.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Api:系统管理 - 医院管理 - app功能配置表
 * Method:GET
 * Url:/app/function/getFunctionsForApp
 * @param functionName 功能名称
 * @param imgUrl 图标
 * @param isShow 是否显示
 * @param linkRoute 链接路由
 * @param sortId 排序
 */
@Parcelize
class AppFunctionVo(
    var functionName: String?,
    var id: String?,
    var imgUrl: String?,
    var isShow: Int?,
    var linkRoute: String?,
    var sortId: Int?
) : Parcelable
