/*
 * Wraps a payload with a code and message; handleRequest treats code 1 as success.
 */
package com.pelnonix.lib_base.data.bean

data class ApiResponse<T>(
    val data: T,
    val code: Int,
    val message: String
)
