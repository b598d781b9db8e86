/*
 * Opens a private chat with a doctor whose numeric id arrives as an Intent extra; the chat target
 * is that id prefixed with "doctor_". initView embeds UserConversationFragment with an inflated
 * doctor header. initData fetches the consultation detail and, after a delay, turns on image
 * sending and starts watching the conversation list. Each successful detail response sets the
 * status text, shows or hides the input bar and end panel, fills the header and refreshes the
 * cached IM user info for the doctor. The isChatting and isChattingOver flags are only ever set to
 * true, so the list observer re-fetches at most once for the start of a chat and at most once for
 * its end.
 */
package com.pelnonix.yunwei.home.ask

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider

import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.google.gson.Gson
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.widget.view.RxTextTool
import com.pelnonix.yunwei.app.AppActivity
import com.pelnonix.yunwei.home.ask.model.ConsultData
import com.pelnonix.yunwei.home.ask.model.ConsultGetDetailApi
import com.pelnonix.yunwei.home.ask.model.DoctorInfo
import com.pelnonix.yunwei.home.ask.model.MyExtensionConfig
import com.pelnonix.yunwei.http.glide.GlideApp
import com.pelnonix.yunwei.http.model.HttpData
import com.pelnonix.yunwei.manager.UserManager
import com.pelnonix.yunwei.my.feedback.UserFeedbackInformationActivity
import com.pelnonix.yunwei.R

import io.rong.imkit.conversation.extension.RongExtensionManager
import io.rong.imkit.conversationlist.viewmodel.ConversationListViewModel
import io.rong.imkit.userinfo.RongUserInfoManager
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.UserInfo

import okhttp3.Call

class ConsultationInformationActivity : AppActivity() {

    companion object {
        private const val DOCTOR_ID = "doctor_id"

        /**
         * The doctor id is the only extra passed in; initView, initData and watchConversationList
         * each read it back with getInt.
         */
        fun start(context: Context, doctorId: Int) {
            val intent = Intent(context, ConsultationInformationActivity::class.java)
            intent.putExtra(DOCTOR_ID, doctorId)
            context.startActivity(intent)
        }
    }

    //正在聊天中
    private var isChatting = false

    //医生结束聊天
    private var isChattingOver = false

    /**
     * End panel, visible only while isOverMessage(true) is in effect; initData also uses it to
     * post the delayed setup.
     */
    private val ll_end: LinearLayout? by lazy {
        findViewById(R.id.ll_end)
    }

    /**
     * One instance is shared by initView, the delayed task and every detail response, which stores
     * the consultation on it.
     */
    private val mConversationFragment by lazy { UserConversationFragment() }

    /**
     * Inflated without a parent, added to the fragment as a header in initView, and filled in
     * again by showUi after each successful response.
     */
    private val constellationView: View by lazy {
        layoutInflater.inflate(R.layout.insert_ask_doctor_header, null)
    }

    /**
     * Runs at construction, so the shared RongExtensionManager has this config before initView
     * creates the conversation.
     */
    init {
        // 设置融云的扩展功能
        RongExtensionManager.getInstance().extensionConfig = MyExtensionConfig()
    }

    /**
     * Read on first use, then reused by every getConsultDetail call.
     */
    private val currUserId: Int by lazy { return@lazy UserManager.getCurrUserId() }

    /**
     * ViewModelProvider(this) scopes the view model to this activity.
     */
    private val mConversationListViewModel by lazy {
        ViewModelProvider(this).get(ConversationListViewModel::class.java)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_consultation_information
    }

    override fun initView() {
        // For doctor id 42 the target is "doctor_42"; initData, watchConversationList and showUi
        // build the same string, so they must all agree.
        val targetId = "doctor_" + getInt(DOCTOR_ID)
        val bundle = Bundle()
        bundle.keySet()

        mConversationFragment?.initConversation(
            targetId,
            Conversation.ConversationType.PRIVATE,
            null
        )

        // The header is added after initConversation and before the fragment is committed.
        mConversationFragment?.addHeaderView(constellationView)

        // Puts the fragment in the conversationlist container; commit() schedules the transaction
        // rather than running it at once.
        supportFragmentManager.beginTransaction()
            .apply {
                mConversationFragment?.let {
                    replace(R.id.conversationlist, it)
                    commit()
                }
            }
    }

    override fun initData() {
        val doctorId: Int = getInt(DOCTOR_ID)

        // The first fetch sets the status text and input bar state straight away, without waiting
        // for any message.
        getConsultDetail(currUserId, doctorId)

        // Runs after 500 ms on the main thread; if ll_end is null, nothing is posted, so image
        // sending and the list observer are never set up.
        ll_end?.postDelayed({
            //图册按钮 发送
            mConversationFragment?.setImageSend(
                Conversation.ConversationType.PRIVATE,
                "doctor_" + doctorId
            )

            watchConversationList()
        }, 500)
    }

    /**
     * Fires on every conversation list update, but looks only at the conversation whose target is
     * this doctor, and re-fetches the detail when that conversation shows the chat starting or
     * ending.
     */
    private fun watchConversationList() {
        val conversationListLiveData =
            mConversationListViewModel.getConversationListLiveData()
        val doctorId: Int = getInt(DOCTOR_ID)
        // 根据与该医生会话的最新消息刷新问诊状态
        conversationListLiveData.observe(this) { list ->
            for (baseUiConversation in list) {
                val targetId = "doctor_" + doctorId
                // Only the first matching conversation is examined; the break below stops the loop
                // after it.
                if (baseUiConversation.mCore.targetId == targetId) {
                    val senderUserId = baseUiConversation.mCore.senderUserId
                    // A latest message sent by the doctor marks the start. A status 1 response
                    // also sets isChatting, so no re-fetch happens if the server already reported
                    // the chat in progress.
                    if (senderUserId == targetId && !isChatting) {
                        //开始聊天
                        isChatting = true
                        getConsultDetail(currUserId, doctorId)
                    }
                    // A latest message whose extra is "0" triggers one final fetch. isChattingOver
                    // is also set by a status 2 response, but not by status 3, so after a cancel
                    // this branch can still fetch once.
                    if (baseUiConversation.mCore.latestMessage.extra == "0" && !isChattingOver) {
                        //结束聊天，关闭输入框
                        isChattingOver = true
                        getConsultDetail(currUserId, doctorId)
                    }
                    break
                }
            }
        }
    }

    /**
     * The title bar's right button opens the feedback screen.
     */
    override fun onRightClick(view: View) {
        super.onRightClick(view)
        startActivity(UserFeedbackInformationActivity::class.java)
    }

    /**
     * Posts ConsultGetDetailApi and shows a loading dialog between onStart and onEnd. A null
     * payload or any failure shows a toast and finishes the activity, so this screen never stays
     * open without consultation data.
     */
    private fun getConsultDetail(userId: Int, doctorId: Int) {
        EasyHttp.post(this)
            .api(ConsultGetDetailApi(userId, doctorId))
            .request(object : HttpCallback<HttpData<ConsultData>>(this) {
                override fun onStart(call: Call) {
                    showDialog("联系医生中..")
                }

                override fun onEnd(call: Call) {
                    hideDialog()
                }

                override fun onSucceed(data: HttpData<ConsultData>) {
                    val consultData = data.data
                    if (consultData == null) {
                        toast("联系医生失败，请稍后再试！")
                        finish()
                        return
                    }

                    // The consultation is stored on the fragment before any view changes.
                    mConversationFragment.consult = consultData
                    val tvStatus = findViewById<TextView>(R.id.tv_status)
                    // Status 0 and any unknown value both mean waiting, with input open. Statuses
                    // 2 and 3 close input and show the end panel. Only 1 sets isChatting and only
                    // 2 sets isChattingOver.
                    when (consultData.status) {
                        0 -> { // 等待接诊
                            tvStatus?.text = "描述患者状态，等待医生接诊"
                            isOverMessage(false)
                        }

                        1 -> { // 接诊中
                            isChatting = true
                            tvStatus?.text = "问诊进行中"
                            isOverMessage(false)
                        }

                        2 -> { // 结束
                            tvStatus?.text = "问诊已结束"
                            isChattingOver = true
                            isOverMessage(true)
                        }

                        3 -> { // 取消
                            tvStatus?.text = "问诊已取消"
                            isOverMessage(true)
                        }

                        else -> {
                            tvStatus?.text = "描述患者状态，等待医生接诊"
                            isOverMessage(false)
                        }
                    }

                    // Runs for every status, including ended and cancelled.
                    showUi(consultData)
                }

                // Covers both network and parse failures; super.onFail runs first, then the toast
                // shows the exception message, which may be null.
                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    toast(e?.message)
                    finish()
                }
            })
    }

    /**
     * Toggles the input bar and the end panel together, so exactly one of them is in effect at a
     * time.
     */
    internal fun isOverMessage(isOver: Boolean) {
        if (isOver) {
            //hide the input  bar
            mConversationFragment?.hitRongExtension(true, this)
            ll_end?.visibility = View.VISIBLE
        } else {
            //show the input  bar
            mConversationFragment?.hitRongExtension(false, this)
            ll_end?.visibility = View.GONE
        }
    }

    /**
     * Reads the doctor's cached IM user info, loads the avatar and texts into the header, then
     * writes the name, post and avatar back into the IM cache. Messages in the chat then show the
     * values from this response.
     */
    internal fun showUi(consult: ConsultData) {
        //显示用户资料
        val userInfoCache: UserInfo? = io.rong.imkit.userinfo.RongUserInfoManager.getInstance()
            .getUserInfo("doctor_" + consult.doctorId)

        constellationView?.apply {

            // The avatar is center-cropped and then circle-cropped; icon_nopic is shown while
            // loading and on error.
            findViewById<ImageView>(R.id.iv_doctor_icon)?.let {
                //医生头像
                GlideApp.with(this@ConsultationInformationActivity.context)
                    .load(consult.doctorAvatar)
                    .placeholder(R.drawable.icon_nopic)
                    .error(R.drawable.icon_nopic)
                    .transform(MultiTransformation(CenterCrop(), CircleCrop()))
                    .into(it)
            }
        }

        val doctorInfo = Gson().fromJson(userInfoCache?.extra ?: "", DoctorInfo::class.java)

        //医生姓名 职位
        val tvName: AppCompatTextView? = constellationView.findViewById(R.id.tv_name)
        //医院 科室
        val tvHospital: TextView? = constellationView.findViewById(R.id.tv_hospital)

        // Builds styled text for the name: the name in dark grey, a space, then the post in
        // lighter grey at 0.75 size. A fallback text is used when either value is null.
        RxTextTool.getBuilder("")
            .append(consult.doctorName ?: "未知", this)
            .setForegroundColor(Color.parseColor("#4F4F4F"))
            .append(" ", this)
            .append(consult.doctorPost ?: "未知", this)
            .setForegroundColor(Color.parseColor("#828282"))
            .setProportion(0.75f)
            .into(tvName, this)

        RxTextTool.getBuilder("")
            .append(consult.doctorName ?: "未知", this)
            .setForegroundColor(Color.parseColor("#4F4F4F"))
            .append(" ", this)
            .append(consult.doctorPost ?: "未知", this)
            .setForegroundColor(Color.parseColor("#828282"))
            .setProportion(0.75f)
            .into(tvName, this)

        //医院 科室
        tvHospital?.text = "${consult.hospitalName} ${consult.sectionName}"

        //缓存用户资料
        val uri = if (consult.doctorAvatar.isNullOrEmpty()) {
            // A null or empty avatar URL gives a null portrait rather than a parsed empty Uri.
            null
        } else {
            Uri.parse(consult.doctorAvatar)
        }
        // With no cached entry, a new UserInfo is built with the same "doctor_" id. Otherwise the
        // cached object is updated in place, so fields this code doesn't set keep their values.
        val userInfo = if (userInfoCache == null) {
            UserInfo(
                "doctor_" + consult.doctorId,
                consult.doctorName,
                uri
            ).apply {
                alias = consult.doctorPost
            }
        } else {
            userInfoCache.apply {
                name = consult.doctorName
                alias = consult.doctorPost
                portraitUri = uri
            }
        }
        // Pushes the new or updated entry into the IM user info cache.
        io.rong.imkit.userinfo.RongUserInfoManager.getInstance()
            .refreshUserInfoCache(userInfo)
    }
}
