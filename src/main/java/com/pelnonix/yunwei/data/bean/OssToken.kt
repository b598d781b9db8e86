/*
 * Holds key, bucket, expiry, token and host prefix strings; toString returns all of them as Gson
 * JSON.
 */
package com.pelnonix.yunwei.data.bean

import com.google.gson.Gson

class OssToken(
	var accessKeyId: String?,
	var accessKeySecret: String?,
	var bucketName: String?,
	var expiration: String?,
	var securityToken: String?,
	var hostPrefix: String?
) {
	override fun toString(): String {
		return Gson().toJson(this)
	}
}
