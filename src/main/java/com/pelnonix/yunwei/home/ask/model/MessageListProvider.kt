package com.pelnonix.yunwei.home.ask.model

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.hjq.shape.view.ShapeTextView
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.http.glide.GlideApp
import io.rong.imkit.conversationlist.model.BaseUiConversation
import io.rong.imkit.conversationlist.provider.BaseConversationProvider
import io.rong.imkit.userinfo.RongUserInfoManager
import io.rong.imkit.widget.adapter.IViewProviderListener
import io.rong.imkit.widget.adapter.ViewHolder
import io.rong.imlib.model.Conversation

class MessageListProvider : BaseConversationProvider() {
    override fun isItemViewType(item: BaseUiConversation): Boolean {
        //判断数据源，为不同类型数据展示不同模板
        return (item.mCore.conversationType.equals(Conversation.ConversationType.PRIVATE))
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        //创建不同的 viewHolder
        val convertView: View = LayoutInflater.from(parent.context).inflate(
            R.layout.insert_notification_message_header, parent, false
        )
        return ViewHolder.createViewHolder(parent.context, convertView)
    }
    override fun bindViewHolder(
        holder: ViewHolder,
        uiConversation: BaseUiConversation?,
        position: Int,
        list: MutableList<BaseUiConversation>?,
        listener: IViewProviderListener<BaseUiConversation>?
    ) {
        val iv_icon = holder.getView<ImageView>(R.id.iv_icon)
        val tv_name = holder.getView<TextView>(R.id.tv_name)
        val tv_new_message = holder.getView<TextView>(R.id.tv_new_message)
        val tv_number = holder.getView<ShapeTextView>(R.id.st_number)

        uiConversation?.let {
            if (it.mCore!=null){
                val unreadCount = it.mCore.unreadMessageCount
                if (unreadCount > 0) {
                    tv_number?.visibility = View.VISIBLE
                    tv_number?.text = unreadCount.toString()
                } else {
                    tv_number?.visibility = View.GONE
                }

                val userInfo = RongUserInfoManager.getInstance().getUserInfo(it.mCore.targetId)
                tv_name?.text = userInfo?.name?:"医生"
                tv_new_message?.setText(
                    it.mConversationContent, TextView.BufferType.SPANNABLE
                )
                iv_icon?.let { it1 ->
                    GlideApp.with(holder.context)
                        .load(it.mCore.portraitUrl)
                        .placeholder(R.drawable.rc_default_portrait)
                        .error(R.drawable.rc_default_portrait)
                        .transform(MultiTransformation(CenterCrop(), CircleCrop()))
                        .into(it1)
                }
            }
        }

    }

}
