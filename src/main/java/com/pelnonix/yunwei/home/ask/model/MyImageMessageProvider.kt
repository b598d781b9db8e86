/*
 * Renders image messages in a RongCloud conversation list with its own layout: a round sender
 * avatar on one side and a rounded thumbnail. The kit's portrait and bubble are switched off, so
 * this provider draws both itself. Binding compares the sender with the IM user id to pick a side,
 * overlays upload progress while sending or awaiting resend, and falls back to a small
 * broken-image icon when there is no thumbnail path. Tapping opens the kit's picture pager.
 */
package com.pelnonix.yunwei.home.ask.model

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.http.glide.GlideApp
import com.pelnonix.yunwei.manager.UserManager
import io.rong.imkit.IMCenter
import io.rong.imkit.activity.PicturePagerActivity
import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider
import io.rong.imkit.feature.resend.ResendManager
import io.rong.imkit.model.UiMessage
import io.rong.imkit.picture.tools.ScreenUtils
import io.rong.imkit.widget.adapter.IViewProviderListener
import io.rong.imkit.widget.adapter.ViewHolder
import io.rong.imlib.model.MessageContent
import io.rong.message.ImageMessage

class MyImageMessageProvider : BaseMessageItemProvider<ImageMessage?>() {
    /**
     * Read once when the provider is created, so every bind compares senders against the user who
     * was signed in at that moment.
     */
    private val userTargetId = UserManager.getIMUserId()

    /**
     * The kit's portrait, bubble and centering are turned off because the inflated layout supplies
     * its own avatar views and background.
     */
    init {
        mConfig.centerInHorizontal = false
        mConfig.showPortrait = false
        mConfig.showContentBubble = false
    }

    override fun getSummarySpannable(
        context: Context?,
        message: ImageMessage?
    ): Spannable? {
        // Returns a fixed label whatever the image is, so list previews never touch the picture.
        return SpannableString("[图片]")
    }

    override fun onCreateMessageContentViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.message_image_type_text, parent, false)
        return ViewHolder(view.context, view)
    }

    override fun bindMessageContentViewHolder(
        holder: ViewHolder,
        parentHolder: ViewHolder,
        message: ImageMessage,
        uiMessage: UiMessage,
        position: Int,
        list: MutableList<UiMessage?>,
        listener: IViewProviderListener<UiMessage?>
    ) {
        val left = holder.getView<ImageView>(R.id.iv_user_icon)
        val right = holder.getView<ImageView>(R.id.iv_sender_icon)

        // Messages from the current IM user put the avatar on the right and all others on the
        // left. Each branch sets both visibilities because recycled holders keep whatever the
        // previous message set.
        if(userTargetId==uiMessage.userInfo.userId){
            left.visibility = View.GONE
            right.visibility = View.VISIBLE
            GlideApp.with(holder.context)
                .load(uiMessage.userInfo.portraitUri)
                .placeholder(R.drawable.icon_avatar_placeholder)
                .error(R.drawable.icon_avatar_placeholder)
                .transform(MultiTransformation(CenterCrop(), CircleCrop()))
                .into(right)
        }else{
            left.visibility = View.VISIBLE
            right.visibility = View.GONE
            GlideApp.with(holder.context)
                .load(uiMessage.userInfo.portraitUri)
                .placeholder(R.drawable.icon_avatar_placeholder)
                .error(R.drawable.icon_avatar_placeholder)
                .transform(MultiTransformation(CenterCrop(), CircleCrop()))
                .into(left)
        }
        val iv = holder.getView<ImageView>(R.id.rc_image)

        val url: Uri? = message.thumUri

        // state 2: still in progress; state 1: failed and waiting to be resent
        if (uiMessage.state == 2 ||
            uiMessage.state == 1 &&
            ResendManager.getInstance().needResend(uiMessage.messageId)
        ) {
            // Because && binds tighter than ||, the overlay shows for state 2, or for state 1 only
            // while the resend manager still lists the message id. A progress of 45 shows as
            // "45%".
            holder.setVisible(R.id.rl_progress, true)
            holder.setVisible(R.id.main_bg, true)
            holder.setText(R.id.tv_progress, uiMessage.progress.toString() + "%")
        } else {
            // Hiding it here stops a recycled row from keeping a stale overlay.
            holder.setVisible(R.id.rl_progress, false)
            holder.setVisible(R.id.main_bg, false)
        }
        // A missing thumbnail URI, or one without a path, falls through to the 35dp broken-image
        // icon.
        if (url?.path != null) {
            // Glide loads the URI's path string rather than the URI itself and rounds the corners
            // by 6dp converted to pixels. SIZE_ORIGINAL makes Glide decode at the image's own
            // dimensions instead of the view's.
            GlideApp.with(iv)
                .load(url.path)
                .error(R.drawable.rc_received_thumb_image_broken)
                .apply(
                    RequestOptions.bitmapTransform(
                        RoundedCorners(
                            ScreenUtils.dip2px(
                                IMCenter.getInstance().context,
                                6f
                            )
                        )
                    )
                        .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                )
                .into(iv)
        } else {
            // The view is shrunk to a 35dp square so the broken-thumbnail icon is not stretched to
            // the thumbnail size.
            val set = iv.layoutParams
            set.height = ScreenUtils.dip2px(iv.context, 35f)
            set.width = ScreenUtils.dip2px(iv.context, 35f)
            iv.layoutParams = set
            iv.setImageResource(R.drawable.rc_send_thumb_image_broken)
        }
    }

    override fun onItemClick(
        holder: ViewHolder,
        message: ImageMessage,
        uiMessage: UiMessage,
        position: Int,
        list: MutableList<UiMessage?>,
        listener: IViewProviderListener<UiMessage?>
    ): Boolean {
        // The whole underlying message goes under the "message" key for the pager. Returning true
        // marks the click as handled.
        val intent = Intent(holder.context, PicturePagerActivity::class.java)
        intent.putExtra("message", uiMessage.message as Parcelable?)

        holder.context.startActivity(intent)
        return true
    }

    /**
     * The kit asks each provider this to choose a renderer, and only ImageMessage content matches
     * here.
     */
    override fun isMessageViewType(messageContent: MessageContent?): Boolean {
        return messageContent is ImageMessage
    }
}
