/*
 * Keeps the active permission requests in a map keyed by string and builds keys as lowercase hex
 * MD5 digests of an owner key. A single lazily created instance is shared through the companion
 * object.
 */
package com.example.permission.request

import android.util.ArrayMap
import app.permission.core.PermissionRequest
import java.security.MessageDigest

/**
 * 默认权限请求管理类，用于管理权限请求信息。
 */
class DefaultRequestManager {
    /**
     * finishRequest removes an entry by key, and removing an absent key does nothing.
     */
    val requests: ArrayMap<String, PermissionRequest> = ArrayMap()
    fun finishRequest(requestKey: String) {
        requests.remove(requestKey)
    }

    /** The key under which the requests of one owner (see ProxyFragmentAgent.ownerKey) start. */
    fun keyOf(ownerKey: String): String = md5Hex(ownerKey)

    /**
     * Uses the same two-digit-per-byte hex formatting that md5Hex uses.
     */
    fun toHex(bytes: ByteArray): String = bytesToHex(bytes)

    private fun md5Hex(str: String): String {
        val messageDigest = MessageDigest.getInstance("MD5")
        return bytesToHex(messageDigest.digest(str.toByteArray(charset("UTF-8"))))
    }

    private fun bytesToHex(bytes: ByteArray): String {
        val sb = StringBuilder()
        var `val`: String
        for (b in bytes) {
            `val` = Integer.toHexString(b.toInt() and 0xFF)
            // Masking with 0xFF maps a negative byte into 0..255, and the leading zero keeps two
            // digits: byte -1 gives ff and byte 10 gives 0a.
            if (`val`.length == 1) sb.append("0").append(`val`) else sb.append(`val`)
        }
        return sb.toString()
    }

    /**
     * The lazy delegate is synchronized by default, so the instance is created once and
     * getInstance returns that same object.
     */
    companion object {
        @get:JvmName("instance")
        val instance: DefaultRequestManager by lazy { DefaultRequestManager() }

        fun getInstance(): DefaultRequestManager = instance
    }
}
