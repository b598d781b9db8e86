package com.pelnonix.yunwei.modules.home.data

/**
 * 首页信息：用户、当前医院和逐周的胎儿发育数据，由 getIndexInfo 返回。
 */
data class UserMainInfo(
    val userInfoVo: UserInfo? = null,
    val hospitalVo: Hospital? = null,
    val growthFetusVoList: List<GrowthFetus>? = null
) {

    /**
     * 用户信息；资料修改后直接改写名称、头像、孕周和孕育状态。
     */
    data class UserInfo(
        val id: String? = null,
        val mobile: String? = null,
        var nickName: String? = null,
        var realName: String? = null,
        var imgUrl: String? = null,
        // 孕育状态 0备孕 1怀孕 2已生
        var pregnantStatus: String? = null,
        // 如 "12周3天"
        var pregnantWeekDay: String? = null
    )

    /**
     * 当前医院，字段与医院列表项 HospitalItemInfo 相同。
     */
    data class Hospital(
        val address: String? = null,
        val area: String? = null,
        val city: String? = null,
        val description: String? = null,
        val distance: Double? = null,
        val hospitalLevel: Int? = null,
        val hospitalName: String? = null,
        val hospitalType: Int? = null,
        val id: String? = null,
        val imgUrl: String? = null,
        val latitude: Double? = null,
        val longitude: Double? = null,
        val phone: String? = null,
        val province: String? = null,
        val status: Int? = null
    )

    /**
     * 某一孕周的胎儿发育情况。
     */
    data class GrowthFetus(
        val weeks: Int? = null,
        // 已孕天数
        val days: Int? = null,
        // 身长 cm
        val height: String? = null,
        // 体重 g
        val weight: String? = null,
        val babyChange: String? = null,
        val motherChange: String? = null
    )
}
