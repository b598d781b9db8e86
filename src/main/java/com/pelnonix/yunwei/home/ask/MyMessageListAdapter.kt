/*
 * Picks how each chat row is shown: text and image messages are split into four custom view types
 * by whether the logged-in IM user sent them, and every other row keeps the base adapter's type.
 * getItemViewType produces the code, onCreateViewHolder turns it into a MyViewHolder subclass, and
 * onBindViewHolder hands those holders the UiMessage found at the same offset past the headers.
 */
package com.pelnonix.yunwei.home.ask

import android.view.ViewGroup

import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.manager.UserManager

import io.rong.imkit.conversation.MessageListAdapter
import io.rong.imkit.model.UiMessage
import io.rong.imkit.widget.adapter.IViewProviderListener
import io.rong.imkit.widget.adapter.ViewHolder

class MyMessageListAdapter(listener: IViewProviderListener<UiMessage>) : MessageListAdapter(listener) {
    /**
     * Read once when the adapter is built; the own-versus-other split compares each message's
     * senderUserId against this value.
     */
    private val userTargetId = UserManager.getIMUserId()
    override fun getItemViewType(position: Int): Int {
        if (data.isEmpty()) {
            return super.getItemViewType(position)
        }
        // Header rows come before the data, so positions below headersCount hold no message; e.g.
        // with one header, position 3 maps to item 2.
        if (headersCount > position) {
            return super.getItemViewType(position)
        }

        //判断发送消息的userId是否是自己
        val item = getItem(position - headersCount)
        // The !! throws a NullPointerException if getItem returns null for the computed index.
        val contentType = item!!.message.objectName
        if (contentType == MESSAGE_IMAGE) {
            return if (userTargetId == item.message.senderUserId) USER_TYPE_IMAGE else SENDER_TYPE_IMAGE
        } else if (contentType == MESSAGE_TEXT) {
            return if (userTargetId == item.message.senderUserId) USER_TYPE_TEXT else SENDER_TYPE_TEXT
        }
        return super.getItemViewType(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Only the four codes returned by getItemViewType are mapped here; any other code goes to
        // the base adapter.
        return when (viewType) {
            SENDER_TYPE_TEXT ->                 //自定义消息类型
                SenderTypeText(parent)
            USER_TYPE_TEXT ->                 //自定义消息类型
                UserTypeText(parent)
            SENDER_TYPE_IMAGE ->                 //自定义消息类型
                SenderTypeImage(parent)
            USER_TYPE_IMAGE ->                 //自定义消息类型
                UserTypeImage(parent)
            else -> super.onCreateViewHolder(parent, viewType)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Holders made by the base adapter are bound by it; only the custom holders get bindView,
        // using the same header offset as getItemViewType.
        if (holder is MyViewHolder) {
            val uiMessage = getItem(position - headersCount)
            holder.bindView(uiMessage!!)
        } else {
            super.onBindViewHolder(holder, position)
        }
    }

    inner class SenderTypeText(parent: ViewGroup) : MyViewHolder(R.layout.message_image_type_text, parent) {
        override fun bindView(uiMessage: UiMessage) {}
    }

    inner class SenderTypeImage(parent: ViewGroup) : MyViewHolder(R.layout.adapter_news, parent) {
        override fun bindView(uiMessage: UiMessage) {}
    }

    inner class UserTypeText(parent: ViewGroup) : MyViewHolder(R.layout.message_type_text, parent) {
        override fun bindView(uiMessage: UiMessage) {}
    }

    inner class UserTypeImage(parent: ViewGroup) : MyViewHolder(R.layout.adapter_news, parent) {
        override fun bindView(uiMessage: UiMessage) {}
    }

    companion object {
        const val MESSAGE_TEXT =  "RC:TxtMsg" //自带文本消息类型
        const val MESSAGE_IMAGE =  "RC:ImgMsg" //自带图片消息类型
        const val SENDER_TYPE_TEXT = 991
        const val USER_TYPE_TEXT = 993
        const val SENDER_TYPE_IMAGE = 992
        const val USER_TYPE_IMAGE = 994
    }
}
