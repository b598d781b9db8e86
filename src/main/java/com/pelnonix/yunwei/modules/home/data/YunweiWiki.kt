/*
 * One category-tree node: parents hold Children, and Children nest no further, so the tree is two
 * levels deep.
 */
package com.pelnonix.yunwei.modules.home.data

/**
 * 文章分类树的一级分类，children 为其下的子分类。
 */
data class YunweiWiki(
    val name: String? = null,
    val children: List<Children>? = null
) {

    data class Children(
        // 分类id，作为 category_id 打开文章列表
        val id: String? = null,
        val name: String? = null,
        val imgUrl: String? = null
    )
}
