/*
 * Routes ViewModel requests through shared success and error handling. launch runs a block in
 * viewModelScope and stores any caught Exception in exception. handleRequest checks an
 * ApiResponse's code and pushes unhandled failures into errorResponse. handleRequest suspends, so
 * it is called from inside a launch block.
 */
package com.pelnonix.lib_base.ext

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import com.pelnonix.lib_base.base.BaseViewModel
import com.pelnonix.lib_base.data.bean.ApiResponse
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * 请求走通用处理
 * @param response 请求结果
 * @param successBlock 成功回调
 * @param errorBlock 失败回调，返回false时由errorResponse统一处理
 */
suspend fun <T> BaseViewModel.handleRequest(
    response: ApiResponse<T>,
    successBlock: suspend CoroutineScope.(ApiResponse<T>) -> Unit,
    errorBlock: suspend CoroutineScope.(ApiResponse<T>) -> Boolean
) {
    coroutineScope {
        // Only code 1 counts as success; for example, code 0 or -1 goes to errorBlock.
        if (response.code == 1) {
            // 请求成功
            successBlock(response)
        } else {
            // 请求结果异常
            if (!errorBlock(response)) {
                // errorBlock returned false, so the failure is published for shared handling.
                errorResponse.value = response
            }
        }
    }
}

/**
 * 请求走通用处理，[errorBlock]使用默认值
 */
suspend fun <T> BaseViewModel.handleRequestDefaultError(
    response: ApiResponse<T>,
    successBlock: suspend CoroutineScope.(ApiResponse<T>) -> Unit,
) {
    // This block always returns false, so every failure goes to errorResponse.
    handleRequest(response, successBlock, {
        false
    })
}

/**
 * 本方法把开发者需要用到CoroutineScope、try、catch、finally自动写好了
 * @param tryBlock 请求体方法
 * @param catchBlock 可不传
 * @param finallyBlock 可不传
 */
fun BaseViewModel.launch(
    tryBlock: suspend CoroutineScope.() -> Unit,
    catchBlock: suspend CoroutineScope.() -> Unit = {},
    finallyBlock: suspend CoroutineScope.() -> Unit = {},
) {
    viewModelScope.launch {
        try {
            tryBlock()
        } catch (e: Exception) {
            // The error is recorded before catchBlock runs, so observers see it even when
            // catchBlock is empty.
            exception.value = e
            catchBlock.invoke(this)
        } finally {
            // Runs after both success and a caught failure.
            finallyBlock.invoke(this)
        }
    }
}

/**
 * [launch] with only the request body, written `launch { ... }`; a thrown exception still reaches
 * [BaseViewModel.exception].
 */
fun BaseViewModel.launch(tryBlock: suspend CoroutineScope.() -> Unit) {
    launch(tryBlock, {}, {})
}

fun BaseViewModel.launchOnlyResult(tryBlock: suspend CoroutineScope.() -> Unit) {
    // Same as the single-block launch; failures still reach exception.
    launch(tryBlock)
}
