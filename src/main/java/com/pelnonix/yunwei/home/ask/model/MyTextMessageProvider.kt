/*
 * Renders plain text messages in a RongCloud conversation list with a custom layout that holds two
 * alternative rows, each with its own text view and round avatar. The kit's portrait and bubble
 * are switched off so this layout draws them. Binding compares the sender with the IM user id
 * captured at construction and shows exactly one row. The list summary is the message text passed
 * through the kit's emoji helper, and clicks are left unhandled.
 */
package com.pelnonix.yunwei.home.ask.model

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.http.glide.GlideApp
import com.pelnonix.yunwei.manager.UserManager
import io.rong.imkit.conversation.extension.component.emoticon.AndroidEmoji
import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider
import io.rong.imkit.model.UiMessage
import io.rong.imkit.widget.adapter.IViewProviderListener
import io.rong.imkit.widget.adapter.ViewHolder
import io.rong.imlib.model.MessageContent
import io.rong.message.TextMessage

class MyTextMessageProvider : BaseMessageItemProvider<TextMessage?>() {
    /**
     * Captured once at construction, so a later change of signed-in user is not seen by an
     * existing provider.
     */
    private val userTargetId = UserManager.getIMUserId()
    init {
        mConfig.centerInHorizontal = false
        mConfig.showPortrait = false
        mConfig.showContentBubble = false
    }
    override fun getSummarySpannable(
        context: Context?,
        message: TextMessage?
    ): Spannable? {
        // Passes the content, which is null when the message is null, through AndroidEmoji.ensure
        // before wrapping it as a spannable for the conversation summary.
        var digest =
            SpannableString(AndroidEmoji.ensure(message?.getContent()))

        return digest
    }

    override fun onCreateMessageContentViewHolder(
        parent: ViewGroup?,
        viewType: Int
    ): ViewHolder {
        val view: View =
            LayoutInflater.from(parent?.context).inflate(R.layout.message_type_text, parent, false)
        // Uses the parent's context for the holder. Inflating with attachToRoot false leaves
        // adding the view to the list adapter.
        return ViewHolder(parent?.context, view)
    }

    override fun bindMessageContentViewHolder(
        holder: ViewHolder,
        parentHolder: ViewHolder,
        message: TextMessage,
        uiMessage: UiMessage,
        i: Int,
        list: MutableList<UiMessage?>?,
        iViewProviderListener: IViewProviderListener<UiMessage?>?
    ) {

        val right = holder.getView<LinearLayout>(R.id.ll_sender)
        val left = holder.getView<RelativeLayout>(R.id.rl_user)
        // A sender matching the current IM user fills the rl_user row and hides ll_sender; every
        // other sender fills ll_sender. Both rows are set on each bind so recycled holders never
        // show both rows or a stale one.
        if(userTargetId==uiMessage.userInfo.userId){
            left.visibility = View.VISIBLE
            right.visibility = View.GONE
            val tv = holder.getView<TextView>(R.id.tv_user_text)
            val iv = holder.getView<ImageView>(R.id.iv_user_icon)
            tv.text = message.content
            GlideApp.with(holder.context)
                .load(uiMessage.userInfo.portraitUri)
                .placeholder(R.drawable.icon_avatar_placeholder)
                .error(R.drawable.icon_avatar_placeholder)
                .transform(MultiTransformation(CenterCrop(), CircleCrop()))
                .into(iv)
        }else{

            left.visibility = View.GONE
            right.visibility = View.VISIBLE
            val tv = holder.getView<TextView>(R.id.tv_sender_text)
            val iv = holder.getView<ImageView>(R.id.iv_sender_icon)
            tv.text = message.content
            GlideApp.with(holder.context)
                .load(uiMessage.userInfo.portraitUri)
                .placeholder(R.drawable.icon_avatar_placeholder)
                .error(R.drawable.icon_avatar_placeholder)
                .transform(MultiTransformation(CenterCrop(), CircleCrop()))
                .into(iv)
        }
    }

    /**
     * Only TextMessage content is routed to this provider.
     */
    override fun isMessageViewType(messageContent: MessageContent?): Boolean {
        return messageContent is TextMessage
    }

    override fun onItemClick(
        holder: ViewHolder,
        message: TextMessage,
        uiMessage: UiMessage,
        i: Int,
        list: MutableList<UiMessage?>,
        iViewProviderListener: IViewProviderListener<UiMessage?>
    ): Boolean {
        // Returning false reports the click as not handled by this provider.
        return false
    }

}
