package com.example.permission.request

import app.permission.core.CallbackDispatcher
import app.permission.core.PermissionRequest
import app.permission.core.RequestChain
import com.example.permission.proxy.ProxyFragmentAgent

/** Hands the request to the next node. */
fun RequestChain.request(request: PermissionRequest) = proceed(request)

/**
 * Goes on after the user answered a dialog: with [skipNext] straight to the last node, with
 * [again] back to the first so the permissions are asked again.
 */
fun RequestChain.run(request: PermissionRequest, skipNext: Boolean = false, again: Boolean = false) =
    proceed(request, allNode = skipNext, preNodeGranted = again)

/** The request's callbacks, to which the nodes and processes report. */
val PermissionRequest.dispatcher: CallbackDispatcher
    get() = callbacks

fun PermissionRequest.permissionHost(): ProxyFragmentAgent = host
