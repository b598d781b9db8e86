package com.pelnonix.yunwei.home.ask

import com.hjq.http.config.IRequestApi

/**
 *
 * @param consultId 咨询id
 * @param msgId 消息id
 * @param content 消息内容
 * @param time 消息时间
 * @param doctorId 医生id
 * @param userId 用户id
 */
data class UploadMessageApi(
    /**
     * 咨询id
     */
    val consultId: Int,
    /**
     * 消息id
     */
    val msgId: String,
    // 消息内容
    val content: String,
    // 消息时间
    val time: Long,
    /**
     * 医生id
     */
    val doctorId: Int,
    /**
     * 用户id
     */
    val userId: Int,
) : IRequestApi {

    /**
     * Path of the upload call; the data class fields are what EasyHttp sends as request
     * parameters.
     */
    override fun getApi(): String {
        return "/api/consult/message/upload"
    }
}
