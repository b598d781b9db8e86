package com.pelnonix.yunwei.modules.my.data

/**
 * 字典项；dicValue 是 DictBean 数组的 JSON 文本。
 */
data class BabyDiseaseDict(
    val dicValue: String? = null
) {

    data class DictBean(
        val code: String? = null,
        val value: String? = null,
        // 界面选中状态，不来自接口
        var check: Boolean = false
    )
}
