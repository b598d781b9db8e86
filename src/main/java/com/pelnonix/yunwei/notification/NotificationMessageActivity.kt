/*
 * Shows the chat conversation list in one of two modes, chosen by the come_from extra given to
 * start. Coming from HomeFragment, it adds a system-message header and fetches the unread count.
 * Coming from MyFragment, it sets an empty-view layout instead. initData swaps the row provider at
 * index 0 and attaches the fragment, and only then does switchUi configure that fragment. The
 * activity is also the conversation list behavior listener, so a tap on a row or its portrait
 * opens the consultation whose id follows the first underscore in the target id.
 */
package com.pelnonix.yunwei.notification

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView

import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.shape.view.ShapeTextView
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.AppActivity
import com.pelnonix.yunwei.home.ask.ConsultationInformationActivity
import com.pelnonix.yunwei.home.ask.model.MessageListProvider
import com.pelnonix.yunwei.home.ask.model.MyAskMessageListProvider
import com.pelnonix.yunwei.http.model.HttpData
import com.pelnonix.yunwei.notification.model.SystemCountApi

import io.rong.imkit.RongIM
import io.rong.imkit.config.ConversationListBehaviorListener
import io.rong.imkit.config.RongConfigCenter
import io.rong.imkit.conversationlist.model.BaseUiConversation
import io.rong.imkit.widget.adapter.ProviderManager
import io.rong.imlib.model.Conversation

import okhttp3.Call

class NotificationMessageActivity : AppActivity(), ConversationListBehaviorListener {

    /**
     * Created in initData before switchUi runs, because switchUi adds the header or the empty view
     * to this instance.
     */
    private var conversationListFragment: MyConversationListFragment? = null
    /**
     * This badge view and tv_new_message are set only in the HomeFragment branch and otherwise
     * stay null, so the network callback writes to them through safe calls.
     */
    var sysMessageNumberView: ShapeTextView? = null
    var tv_new_message: TextView? = null
    private var isReadSysMessage = false
    /**
     * Taken from the global conversation-list config, so provider changes made here are not
     * limited to this fragment.
     */
    private val providerManager = RongConfigCenter.conversationListConfig().providerManager

    override fun getLayoutId(): Int {
        return R.layout.activity_notification_message
    }

    override fun initView() {
        RongIM.setConversationListBehaviorListener(this)
    }

    override fun initData() {
        // Frees index 0 so switchUi can insert its own provider there; if come_from matches
        // neither expected value, nothing is put back.
        providerManager.removeProvider(0)
        conversationListFragment = MyConversationListFragment()
        supportFragmentManager.beginTransaction().replace(R.id.container, conversationListFragment!!)
            .commit()
        switchUi()
    }

    private fun switchUi() {
        // getString reads the come_from extra. Any value other than the two names checked here
        // leaves the list with no header, empty view or new provider.
        if (getString(COME_FROM) == "HomeFragment") {
            providerManager.addProvider(0, MessageListProvider())
            title = "消息通知"
            val header: View =
                layoutInflater.inflate(R.layout.insert_notification_message_header, null)
            sysMessageNumberView = header.findViewById<ShapeTextView>(R.id.st_number)
            tv_new_message = header.findViewById<TextView>(R.id.tv_new_message)
            // A tap hides the count badge at once, then opens the system message screen.
            header.setOnClickListener {
                sysMessageNumberView?.visibility = View.GONE
                isReadSysMessage = true
                startActivity(SystemMessageActivity::class.java)
            }
            conversationListFragment?.addFooterView(header)
            conversationListFragment?.setEmptyView(null)
            // Fetched only in this branch, because only here do the badge and label views exist.
            getSystemMessage()
        } else if (getString(COME_FROM) == "MyFragment") {
            providerManager.addProvider(0, MyAskMessageListProvider())
            title = "我的咨询"
            conversationListFragment?.setEmptyView(R.layout.rc_conversationlist_empty_view)
        }
    }

    private fun getSystemMessage() {
        EasyHttp.post(this)
            .api(SystemCountApi(""))
            .request(object : HttpCallback<HttpData<SystemCountApi.Data?>?>(this) {
                // onStart and onEnd wrap the request in a progress dialog.
                override fun onStart(call: Call?) {
                    showDialog("获取系统消息...")
                }

                override fun onEnd(call: Call?) {
                    hideDialog()
                }

                override fun onSucceed(data: HttpData<SystemCountApi.Data?>?) {

                    if (tv_new_message != null) tv_new_message?.setText(data?.data?.name)
                    // A null count becomes the text "null", but the check below hides the badge in
                    // that case.
                    if (sysMessageNumberView != null) sysMessageNumberView?.text =
                        data?.data?.count.toString()

                    // The elvis binds tighter than the comparison, so a count of 3 shows the
                    // badge, while 0 or null (read as 0) hides it.
                    if (data?.data?.count ?: 0 > 0) {
                        sysMessageNumberView?.visibility = View.VISIBLE
                    } else {
                        sysMessageNumberView?.visibility = View.GONE
                    }
                }

                // Keeps the base failure handling, then shows the exception message as a toast.
                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    toast(e?.message)
                }
            })
    }

    override fun onConversationPortraitClick(
        context: Context?,
        conversationType: Conversation.ConversationType?,
        targetId: String?
    ): Boolean {
        // The target id carries a number after the first "_". For example, "a_15_b" opens id 15. A
        // non-numeric segment opens nothing.
        if (!targetId.isNullOrEmpty() && targetId.contains("_")) {
            val list = targetId.split("_")
            if (list.size > 1 && list[1].toIntOrNull() != null) {
                ConsultationInformationActivity.start(
                    this,
                    list[1].toInt()
                )
            }
        }
        // Returns true even when no id was parsed.
        return true
    }

    override fun onConversationPortraitLongClick(
        context: Context?,
        conversationType: Conversation.ConversationType?,
        targetId: String?
    ): Boolean {
       // Long presses return false and open nothing here.
       return false
    }

    override fun onConversationLongClick(context: Context?, view: View?, conversation: BaseUiConversation?): Boolean {
        return false
    }

    override fun onConversationClick(context: Context?, view: View?, conversation: BaseUiConversation?): Boolean {
        // Parsed the same way as the portrait tap. Target id "x_42" splits into ["x", "42"] and
        // opens consultation 42. "x_y" opens nothing.
        val targetId = conversation?.mCore?.targetId
        if (!targetId.isNullOrEmpty() && targetId.contains("_")) {
            val list = targetId.split("_")
            if (list.size > 1 && list[1].toIntOrNull() != null) {
                ConsultationInformationActivity.start(
                    this,
                    list[1].toInt()
                )
            }
        }
        return true
    }

    // The listener is held only while this screen is in front, so a second instance opened on
    // top (from a notification) hands it back when it goes.
    override fun onResume() {
        super.onResume()
        RongIM.setConversationListBehaviorListener(this)
    }

    override fun onPause() {
        RongIM.setConversationListBehaviorListener(null)
        super.onPause()
    }

    companion object {
        /**
         * Intent extra key that switchUi reads; it acts on the values "HomeFragment" and
         * "MyFragment".
         */
        const val COME_FROM = "come_from"
        /**
         * comeFrom must be one of the two names switchUi checks, or the screen gets neither a
         * header nor an empty view.
         */
        fun start(context: Context, comeFrom: String) {
            context.startActivity(
                Intent(context, NotificationMessageActivity::class.java)
                    .putExtra(COME_FROM, comeFrom)
            )
        }
    }
}
