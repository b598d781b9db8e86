package com.pelnonix.yunwei.modules.fetalHeart.data

/**
 * 监护记录详情；monitorData 与上传的监护数据同一结构。
 */
data class MonitorRecordDetail(
    // 1 时显示标题栏右侧按钮
    val status: Int? = null,
    val monitorData: MonitorRecord.MonitorData? = null
)
