/*
 * Holds one page of items along with its page number, page size and totals.
 */
package com.pelnonix.lib_base.data.bean

data class PageResponse<T>(
    val pageNum: Int,
    val list: List<T>,
    val pages: Int,
    val pageSize: Int,
    val totalCount: Int
)
