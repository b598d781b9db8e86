package com.pelnonix.yunwei.home.ask.model

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.http.glide.GlideApp
import io.rong.imkit.conversationlist.model.BaseUiConversation
import io.rong.imkit.conversationlist.provider.BaseConversationProvider
import io.rong.imkit.userinfo.RongUserInfoManager
import io.rong.imkit.widget.adapter.IViewProviderListener
import io.rong.imkit.widget.adapter.ViewHolder
import io.rong.imlib.model.Conversation
import java.text.SimpleDateFormat

class MyAskMessageListProvider : BaseConversationProvider() {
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
            R.layout.adapter_ask_message_header, parent, false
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
        val iv_icon = holder.getView<AppCompatImageView>(R.id.iv_icon)
        val tv_name = holder.getView<TextView>(R.id.tv_name)
        val tv_title = holder.getView<TextView>(R.id.tv_title)
        val tv_ask_time = holder.getView<TextView>(R.id.tv_ask_time)
        uiConversation?.let {
            if (it.mCore!=null){
                val time = getTime(it.mCore.sentTime)
                tv_ask_time?.text = "咨询时间："+time
                var userInfo = RongUserInfoManager.getInstance().getUserInfo(it.mCore.targetId)
                if (userInfo?.name.isNullOrEmpty()&&it.mCore.targetId==it.mCore.senderUserId){
                  userInfo = it.mCore.latestMessage.userInfo
                }
                tv_name.text = userInfo?.name ?:  "医生"
                tv_title.text = userInfo?.alias ?:  "主任医师"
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

    fun getTime(time:Long):String{
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        return sdf.format(time)
    }


}
