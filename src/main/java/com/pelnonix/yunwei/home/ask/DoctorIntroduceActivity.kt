/*
 * Shows one doctor's profile and lets the user follow or unfollow that doctor or start a
 * consultation. The doctor id stored by start is read in initData and sent in a detail request;
 * its success callback saves doctorInfo, sets isFocus and fills the views. The follow and consult
 * clicks do nothing until doctorInfo is set. A follow or unfollow request that succeeds flips
 * isFocus and redraws through setIsFocus, and a consult request that succeeds opens the
 * consultation screen. Each request shows a progress dialog from its start to its end and toasts
 * the exception message if it fails.
 */
package com.pelnonix.yunwei.home.ask

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.hjq.base.BaseActivity
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.aop.Log
import com.pelnonix.yunwei.app.AppActivity
import com.pelnonix.yunwei.home.ask.model.CancelFocusDoctorApi
import com.pelnonix.yunwei.home.ask.model.ConsultData
import com.pelnonix.yunwei.home.ask.model.ConsultStartApi
import com.pelnonix.yunwei.home.ask.model.DoctorDetailApi
import com.pelnonix.yunwei.home.ask.model.FocusDoctorApi
import com.pelnonix.yunwei.http.glide.GlideApp
import com.pelnonix.yunwei.http.model.HttpData
import com.pelnonix.yunwei.manager.UserManager
import com.pelnonix.yunwei.my.model.MyDestroyData
import okhttp3.Call

class DoctorIntroduceActivity : AppActivity() {

    companion object {

        /**
         * The key text differs from the constant's name, but start writes and initData reads under
         * this same constant, so the two stay matched.
         */
        private const val DOCTOR_ID = "doctor_info"

        @Log
        fun start(activity: BaseActivity,doctorId:Int) {
            val intent = Intent(activity,DoctorIntroduceActivity::class.java)
            intent.putExtra(DOCTOR_ID,doctorId)
            activity.startActivity(intent)
        }
    }

    /**
     * Stays null until the detail request returns a non-null payload, and while it is null both
     * click branches do nothing.
     */
    private  var doctorInfo: MyDestroyData? = null

    /**
     * Starts from focusStatus == 1 when details load, and is then set only by a follow or unfollow
     * request that succeeds. Its current value decides which of the two requests the next tap
     * sends.
     */
    private var isFocus=false

    private val iv_icon:ImageView by lazy { findViewById(R.id.iv_icon) }

    private val btn_ask_doctor:Button by lazy { findViewById(R.id.btn_ask_doctor) }

    private val tv_name:TextView by lazy { findViewById(R.id.tv_name) }

    private val tv_zhicheng:TextView by lazy { findViewById(R.id.tv_zhicheng) }

    private val tv_hospital_name:TextView by lazy { findViewById(R.id.tv_hospital_name) }

    private val tv_content:TextView by lazy { findViewById(R.id.tv_content) }

    private val ll_focus:LinearLayout by lazy { findViewById(R.id.ll_focus) }

    private val iv_focus_icon:ImageView by lazy { findViewById(R.id.iv_focus_icon) }

    private val focus_text:TextView by lazy { findViewById(R.id.focus_text) }

    /**
     * Read once on first use and cached for this activity's lifetime. The styling code handles
     * only 0, 1 and 2, and any other value leaves the current background unchanged.
     */
    private val pregnantStatus by lazy { UserManager.userPregnantStatus}

    override fun getLayoutId(): Int =R.layout.activity_doctor_introduce

    override fun initView() {
        setOnClickListener(btn_ask_doctor,ll_focus)
    }

    override fun initData() {
        getDoctorDetail(getInt(DOCTOR_ID))

    }

    override fun onClick(view: View) {
        super.onClick(view)
        // With doctorInfo loaded, a followed doctor gets an unfollow request and any other doctor
        // gets a follow request.
        if (view==ll_focus){
            doctorInfo?.let {
                val doctorId=it.doctorId
                if(isFocus){ cancelFocusDoctorHttp(doctorId) }else{
                    focusDoctorHttp(doctorId)
                }
            }
        }else if (view==btn_ask_doctor){
            doctorInfo?.apply {
                // A workStatus of 0 gives only a toast and sends nothing, while any other value
                // starts the consult request.
                if (workStatus == 0) {
                    toast("当前医生在休息，请稍后再试！")
                } else {
                    startAskDoctor(doctorId)
                }
            }
        }
    }


    /**
     * 处理关注数据
     */
    private fun setIsFocus(){
        // For example, with isFocus true and pregnantStatus 1, the layout gets layout_view_bg_zise
        // and the icon gets heart_a, then the text becomes white "已关注". With a status outside 0–2
        // the text still changes but the background and icon are left as they were.
        if(isFocus){
            when(pregnantStatus) {
                2 -> {
                    ll_focus?.setBackgroundResource(R.drawable.layout_view_bg_lvse)
                    iv_focus_icon?.setImageResource(R.mipmap.heart_c)
                }
                1 -> {
                    ll_focus?.setBackgroundResource(R.drawable.layout_view_bg_zise)
                    iv_focus_icon?.setImageResource(R.mipmap.heart_a)
                }
                0 -> {
                    ll_focus?.setBackgroundResource(R.drawable.layout_view_bg_blue)
                    iv_focus_icon?.setImageResource(R.mipmap.heart_b)
                }
            }
            focus_text?.text="已关注"
            focus_text?.setTextColor(resources.getColor(R.color.white))
        }else{
            // The unfollowed style is the same for every pregnantStatus value.
            ll_focus?.setBackgroundResource(R.drawable.bg_rectangle_no_solid)
            focus_text?.text="关注"
            iv_focus_icon?.setImageResource(R.mipmap.heart)
            focus_text?.setTextColor(resources.getColor(R.color.gray3))
        }
    }

    /**
     * 按孕期状态设置咨询按钮背景色
     */
    private fun showButton() {
        // Called only for a doctor who is not resting, after the text has been set to white.
        when(pregnantStatus) {
            2 -> btn_ask_doctor?.setBackgroundColor(resources.getColor(R.color.ylzhuse))
            1 -> btn_ask_doctor?.setBackgroundColor(resources.getColor(R.color.zise))
            0 -> btn_ask_doctor?.setBackgroundColor(resources.getColor(R.color.kejs))
        }
    }

    private fun startAskDoctor(doctorId: Int) {
        // The server must accept the consult before the next screen opens, and a failure keeps the
        // user on this screen.
        EasyHttp.post(this)
            .api(ConsultStartApi(doctorId))
            .request(object : HttpCallback<HttpData<ConsultData>>(this) {
                override fun onStart(call: Call) {
                    showDialog("联系医生中..")
                }
                override fun onEnd(call: Call) {
                    hideDialog()
                }
                override fun onSucceed(data: HttpData<ConsultData>) {
                    // The returned ConsultData is not read; only the doctorId is passed on.
                    ConsultationInformationActivity.start(this@DoctorIntroduceActivity,doctorId)
                }
                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    toast(e?.message)
                }
            })
    }

    /**
     * 获取医生详情
     */
    private fun getDoctorDetail(doctorId: Int) {
        EasyHttp.post(this)
            .api(DoctorDetailApi(doctorId))
            .request(object : HttpCallback<HttpData<MyDestroyData>>(this) {
                override fun onStart(call: Call) {
                    showDialog("获取医生详情...")
                }

                override fun onEnd(call: Call) {
                    hideDialog()

                }

                override fun onSucceed(data: HttpData<MyDestroyData>) {
                    // A success with a null payload leaves doctorInfo null and the views as they
                    // were, so both click targets stay inert.
                    data.data?.let {
                        doctorInfo = it
                        // iv_icon is non-null, so this block always runs and holds every view
                        // update, not only the avatar load.
                        iv_icon?.let{ view ->
                            GlideApp.with(this@DoctorIntroduceActivity)
                                .load(it.avatar)
                                .placeholder(R.drawable.icon_avatar_placeholder)
                                .error(R.drawable.icon_avatar_placeholder)
                                .transform(MultiTransformation(CenterCrop(),CircleCrop()))
                                .into(view)
                            tv_name?.text=it.name
                            tv_zhicheng?.text=it.position
                            tv_content?.text="擅长："+it.goodAt
                            // Joins the hospital name and the section name with two spaces.
                            tv_hospital_name?.text="${it.hospitalName}  ${it.sectionName}"
                            isFocus=it.focusStatus == 1

                            // A resting doctor gets fixed gray text and background whatever
                            // pregnantStatus is. Any other doctor gets white text and the
                            // background for that status.
                            if(it.workStatus==0){//医生休息中，按钮置灰
                                btn_ask_doctor?.setTextColor(Color.parseColor("#BDBDBD"))
                                btn_ask_doctor?.setBackgroundColor(Color.parseColor("#ECECEC"))
                            }else{
                                btn_ask_doctor?.setTextColor(resources.getColor(R.color.white))
                                showButton()//设置咨询按钮的背景色
                            }
                            // Must run after isFocus is set above, so the style matches the loaded
                            // state.
                            setIsFocus()//设置关注

                        }
                    }

                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    toast(e?.message)

                }
            })
    }

    /**
     * 移除关注
     */
    private fun cancelFocusDoctorHttp(doctorId:Int){
        EasyHttp.post(this)
            .api(CancelFocusDoctorApi(doctorId))
            .request(object : HttpCallback<HttpData<String>>(this){
                override fun onStart(call: Call) {
                    showDialog("正在取消关注...")
                }

                override fun onEnd(call: Call) {
                    hideDialog()
                }

                override fun onSucceed(data: HttpData<String>) {
                    // isFocus changes only on success, so after a failure the style and the next
                    // tap's action stay as they were.
                    isFocus=false
                    setIsFocus()//设置关注

                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    toast(e?.message)
                }
            })
    }

    /**
     * 关注医生
     */
    private fun focusDoctorHttp(doctorId:Int){
        EasyHttp.post(this)
            .api(FocusDoctorApi(doctorId))
            .request(object : HttpCallback<HttpData<String>>(this){
                override fun onStart(call: Call) {
                    showDialog("正在添加关注...")
                }

                override fun onEnd(call: Call) {
                    hideDialog()
                }

                override fun onSucceed(data: HttpData<String>) {
                    // Mirrors the unfollow handler: on success the flag is set and the followed
                    // style is drawn for the current pregnantStatus.
                    isFocus=true
                    setIsFocus()//设置关注
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    toast(e?.message)
                }
            })
    }

}
