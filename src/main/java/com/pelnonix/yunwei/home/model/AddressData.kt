/*
 * Plain value holder for an id, a name and a list held as one String.
 */
package com.pelnonix.yunwei.home.model

data class AddressData(
    val id: Int,
    val name: String,
    val list: String
)
