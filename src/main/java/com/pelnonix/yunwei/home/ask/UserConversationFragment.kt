/*
 * Makes the conversation input bar send text and picked images itself, and posts a copy of each
 * successfully sent text message to the consultation server. setImageSend has to run first,
 * because it stores the conversation type and target id that both send paths read and wires up the
 * image and send buttons. The image path requests storage and camera permissions, opens the picker
 * and sends the returned images in onActivityResult. The text path validates the input, builds the
 * message, notifies the mention and extension watchers, then sends it.
 */
package com.pelnonix.yunwei.home.ask

import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.home.ask.model.ConsultData
import com.pelnonix.yunwei.other.PermissionCallback
import com.pelnonix.yunwei.http.model.HttpData

import io.rong.imkit.IMCenter
import io.rong.imkit.config.RongConfigCenter
import io.rong.imkit.conversation.ConversationFragment
import io.rong.imkit.conversation.extension.RongExtension
import io.rong.imkit.conversation.extension.RongExtensionManager
import io.rong.imkit.feature.destruct.DestructManager
import io.rong.imkit.feature.mention.IExtensionEventWatcher
import io.rong.imkit.feature.mention.RongMentionManager
import io.rong.imkit.manager.SendImageManager
import io.rong.imkit.picture.PictureSelector
import io.rong.imkit.picture.config.PictureMimeType
import io.rong.imkit.picture.engine.ImageEngine
import io.rong.imkit.picture.tools.ToastUtils
import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation.ConversationType
import io.rong.imlib.model.Message
import io.rong.message.TextMessage

/**
 * 用户会话Fragment
 */
class UserConversationFragment : ConversationFragment() {
    /**
     * Request code that openPictureSelector passes to the picture picker.
     */
    private val mRequestCode = 199

    //记录会话类型和会话id
    private var conversationType: ConversationType? = null
    private var targetId: String? = null
    // The consultation (set by ConsultationInformationActivity) that sent messages are uploaded under.
    var consult: ConsultData? = null
    /**
     * Stores the target conversation and replaces the click handlers of the image and send buttons
     * in the input container; until this runs, both fields stay null.
     */
    fun setImageSend(conversationType: ConversationType?, targetId: String?) {
        this.conversationType = conversationType
        this.targetId = targetId
        val container: RelativeLayout = rongExtension.getContainer(RongExtension.ContainerType.INPUT)
        val view: View = container
        view.findViewById<View>(R.id.add_image).setOnClickListener {
            //检查并获取权限
            sendImageMessage()
        }
        view.findViewById<View>(R.id.input_send_message_btn).setOnClickListener {
            sendTextMessage()
        }
    }

    private fun sendImageMessage() {
        XXPermissions.with(context)
            .permission(
                Permission.READ_EXTERNAL_STORAGE,  // 读取存储
                Permission.WRITE_EXTERNAL_STORAGE,  // 写入存储
                Permission.CAMERA //相机
            )
            .request(object : PermissionCallback() {

                // The picker opens only when every requested permission is granted; a partial
                // grant does nothing.
                override fun onGranted(permissions: List<String>, all: Boolean) {
                    //sd卡，存储等权限都OK，选择图片或拍照
                    if (all) {
                        //打开相册选择图片
                        openPictureSelector(this@UserConversationFragment)
                    }
                }
            })
    }

    /**
     * Sends the input box contents as a text message; empty or whitespace-only text, and text
     * longer than 300 characters, only show a toast.
     */
    private fun sendTextMessage() {
        val rongExtension: RongExtension = rongExtension
        val mEditText = rongExtension.inputEditText
        if (!TextUtils.isEmpty(mEditText.text)) {
            val sendStr = mEditText.text.toString()
            // The trim removes every character up to the space code, so text made only of spaces,
            // tabs or newlines is rejected.
            if (TextUtils.isEmpty(sendStr.trim { it <= ' ' })) {
                if (context != null) {
                    ToastUtils.s(requireContext().applicationContext, "请输入内容")
                }
                return
            }
            // The untrimmed text is both length-checked and sent; exactly 300 characters still
            // passes.
            val trimStr = mEditText.text.toString()
            if (trimStr.length > 300) {
                if (context != null) {
                    ToastUtils.s(requireContext().applicationContext, "内容过长")
                }
                return
            }
            // The box is cleared only after both checks pass, so rejected text stays in it for
            // editing.
            mEditText.setText("")
            var myMessage: Message
            myMessage = if (DestructManager.isActive()) {
                val textMessage = TextMessage.obtain(trimStr)
                val length = trimStr.length
                // Destruct time is 10 up to 20 characters, then 10 plus half of the extra
                // characters, rounded; e.g. 30 characters gives round(5.0)+10 = 15, and 21
                // characters gives round(0.5)+10 = 11.
                val destructTime: Long = if (length <= 20) {
                    10
                } else {
                    (Math.round((length - 20) * 0.5) + 10)
                }
                textMessage.setDestruct(true)
                textMessage.setDestructTime(destructTime)
                Message.obtain(targetId, conversationType, textMessage)
            } else {
                Message.obtain(targetId, conversationType, TextMessage.obtain(trimStr))
            }
            //update @ message in cache
            RongMentionManager.getInstance().onSendToggleClick(myMessage, mEditText)
            //sync extension message.
            if (RongExtensionManager.getInstance().extensionEventWatcher.size > 0) {
                for (watcher in RongExtensionManager.getInstance()
                    .extensionEventWatcher) {
                    (watcher as IExtensionEventWatcher).onSendToggleClick(myMessage)
                }
            }
            // While burn-after-reading is active, a fixed label goes in the second argument;
            // otherwise that argument is null.
            IMCenter.getInstance()
                .sendMessage(
                    myMessage, if (DestructManager.isActive()) "[阅后即焚]" else null, null,
                    object : IRongCallback.ISendMessageCallback {
                        override fun onSuccess(message: Message) {
                            // Uploads only when a consultation is set, using the uId and sentTime
                            // of the sent message together with the text captured before the box
                            // was cleared.
                            consult?.let { uploadMessage(UploadMessageApi(it.consultId, message.uId, trimStr, message.sentTime, it.doctorId, it.userId)) }
                        }

                        override fun onError(message: Message) {}
                    }
                )
        } else {
            if (context != null) {
                ToastUtils.s(requireContext().applicationContext, "请输入内容")
            }
        }
    }

    /**
     * Opens an image-only gallery allowing up to three selections in a three-column grid, GIFs
     * included and portrait locked; the picked items come back through onActivityResult.
     */
    private fun openPictureSelector(currentFragment: Fragment) {
        PictureSelector.create(currentFragment)
            .openGallery(
                PictureMimeType.ofImage())
            .loadImageEngine(RongConfigCenter.featureConfig().getKitImageEngine() as ImageEngine)
            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .videoDurationLimit(RongIMClient.getInstance().videoLimitTime)
            .maxSelectNum(3)
            .imageSpanCount(3)
            .isGif(true)
            .forResult(mRequestCode)
    }

    /**
     * 上传消息
     *
     * @param api 接口内容（包括 咨询id，消息id，消息内容，消息时间，医生id，用户id）
     */
    private fun uploadMessage(api: UploadMessageApi) {
        // Posts the record to the path given by UploadMessageApi.getApi.
        EasyHttp.post(this).api(api)
            .request(object : OnHttpListener<HttpData<String>> {
                override fun onSucceed(result: HttpData<String>) {
                }

                override fun onFail(e: Exception) {
                }
            })
    }

    //rongyun 图片发送
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled; every selected item uses the original-image flag of the first
        // one, and non-image entries are skipped.
        if (resultCode == RESULT_OK) {
            val result = PictureSelector.obtainMultipleResult(data)
            if (result != null && result.size > 0) {
                val isOriginal = result[0].isOriginal
                for (media in result) {
                    val mimeType = media.mimeType
                    if (mimeType.startsWith("image")) {
                        SendImageManager.getInstance()
                            .sendImage(conversationType, targetId, media, isOriginal)
                        // In private chats, a typing status is sent once for each image.
                        if (conversationType == ConversationType.PRIVATE) {
                            RongIMClient.getInstance().sendTypingStatus(conversationType, targetId, "RC:ImgMsg")
                        }
                    }
                }
            }
        }
    }

    fun hitRongExtension(isHit: Boolean, activity: AppCompatActivity) {
        if (isHit) {
            // INVISIBLE rather than GONE hides the bar but keeps its space in the layout, and the
            // keyboard is dismissed through the input box's window token.
            mRongExtension.visibility = View.INVISIBLE
            //隐藏键盘
            val inputMethodManager =
                activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(mRongExtension.inputEditText.windowToken, 0)
        } else {
            mRongExtension.visibility = View.VISIBLE
        }
    }
}
