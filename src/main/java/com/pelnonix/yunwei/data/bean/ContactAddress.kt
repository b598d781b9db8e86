/*
 * Carries a short and a detailed form of a contact address.
 */
package com.pelnonix.yunwei.data.bean

class ContactAddress(
	var simpleContactAddress: String?,
	var detailContactAddress: String?
)
