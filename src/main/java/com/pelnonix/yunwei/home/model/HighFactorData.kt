/*
 * Holds one item whose fields are all strings; only id has no default, and the others default to
 * empty.
 */
package com.pelnonix.yunwei.home.model

data class HighFactorData(
    var name: String = "",
    var id: String,
    var value: String = "",
    var count: String = "",
    var amount: String = ""
)
