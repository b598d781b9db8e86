/*
 * Request descriptor for "update/image" that carries one File, set through a chainable setter. The
 * File stays null until it is set.
 */
package com.pelnonix.yunwei.http.api

import com.hjq.http.config.IRequestApi

import java.io.File

class UpdateImageApi : IRequestApi {

    private var image: File? = null

    fun setImage(image: File?): UpdateImageApi {
        this.image = image
        return this
    }

    override fun getApi(): String {
        return "update/image"
    }
}
