/*
 * Holds one page of RecordMonitorItem entries plus paging counts and totals.
 */
package com.pelnonix.yunwei.modules.my.data

data class PackPageResponse(
    val pageNum: Int,
    var list: List<RecordMonitorItem>,
    val pages: Int,
    val pageSize: Int,
    val totalCount: Int
)
