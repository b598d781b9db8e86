/*
 * Request that sends one image file to a fixed path, with getType choosing a form body.
 */
package com.pelnonix.yunwei.my.model

import com.hjq.http.annotation.HttpRename
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

import java.io.File

data class UploadImageApi(
    val file: File,
) : IRequestApi, IRequestType {

    override fun getType(): BodyType? {
        return BodyType.FORM
    }

    /**
     * Renamed so this value is sent as a parameter named Content-Type rather than key.
     */
    @HttpRename("Content-Type")
    private val key = "multipart/form-data"

    override fun getApi(): String {
        return "/api/upload/img"
    }
}
