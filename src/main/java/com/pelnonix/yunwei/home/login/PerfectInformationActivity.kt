/*
 * Collects a height and weight for a PerfectInformationApi request handed in by another screen,
 * checks them against plausible ranges, posts the request, and on success opens the home screen.
 * The request object arrives as an intent extra through start, is read in initView, filled in
 * saveInfo and sent with EasyHttp. The submit button's states follow the request's start, success
 * and failure. The request's pregnantStatus picks one colour for the labels and the button.
 */
package com.pelnonix.yunwei.home.login

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.hjq.base.BaseActivity
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.widget.view.SubmitButton
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.AppActivity
import com.pelnonix.yunwei.home.HomeActivity
import com.pelnonix.yunwei.home.fragment.HomeFragment
import com.pelnonix.yunwei.home.model.PerfectInformationApi
import com.pelnonix.yunwei.http.model.HttpData
import com.pelnonix.yunwei.manager.InputTextManager
import com.pelnonix.yunwei.manager.MyActivityManager
import com.pelnonix.yunwei.manager.UserManager
import com.pelnonix.yunwei.setHitSize
import okhttp3.Call

class PerfectInformationActivity : AppActivity() {

    companion object {
        private const val PERFECT_INFORMATION_API = "perfect_information_api"

        /**
         * The request travels as a Parcelable extra under PERFECT_INFORMATION_API and is read back
         * in initView.
         */
        fun start(activity: BaseActivity,perfectInformationApi:PerfectInformationApi){
            Intent(activity, PerfectInformationActivity::class.java).apply {
                putExtra(PERFECT_INFORMATION_API,perfectInformationApi)
                activity.startActivity(this)
            }
        }
    }

    private lateinit var perfectInformationApi: PerfectInformationApi

    private val tv_height:TextView? by lazy {
        findViewById(R.id.tv_height)
    }

    private val tv_weight:TextView? by lazy {
        findViewById(R.id.tv_weight)
    }

    private val et_height:EditText? by lazy {
        findViewById(R.id.et_height)
    }

    private val et_weight:EditText? by lazy {
        findViewById(R.id.et_weight)
    }

    private val st_finish:SubmitButton? by lazy {
        findViewById(R.id.st_finish)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_perfect_information
    }

    override fun initView() {
        // The !! makes the screen fail on opening if the extra is absent, so it must be opened
        // through start.
        perfectInformationApi = getParcelable(PERFECT_INFORMATION_API)!!

        setOnClickListener(st_finish)

        et_height?.setHitSize("请输入身高",16)
        et_weight?.setHitSize("请输入体重",16)

        // Registers both inputs with the submit button through InputTextManager, only when the
        // button view was found.
        st_finish?.let {
            InputTextManager.with(this)
                    .addView(et_height)
                    .addView(et_weight)
                    .setMain(it)
                    .build()
        }

        showUi(perfectInformationApi.pregnantStatus)
    }

    override fun initData() {

    }

    override fun onClick(view: View) {
        super.onClick(view)
        if(st_finish==view){
            saveInfo()
        }
    }

    private fun saveInfo() {
        // The hospital id is stored before validation, so it is kept even when the inputs below
        // are rejected.
        UserManager.saveHospitalId(perfectInformationApi.hospitalId)

        // Reject heights outside 50..200 cm
        var htCm = et_height?.text.toString()
        // A blank height skips this check. For example, 45 shows the button's error state for 1500
        // ms and a toast, and no request is sent; 170 passes.
        if(!TextUtils.isEmpty(htCm) && (htCm.toDouble()<50||htCm.toDouble()>200)){
            st_finish?.showError(1500)
            toast("请输入真实的身高")
            return
        }

        // Reject weights outside 20..150 kg
        var htKg = et_weight?.text.toString()
        // For example, 15 is rejected in the same way, while 60 passes.
        if(!TextUtils.isEmpty(htKg) && (htKg.toDouble()<20||htKg.toDouble()>150)){
            st_finish?.showError(1500)
            toast("请输入真实的体重")
            return
        }

        // Height goes through Double to Int, so 170.8 is sent as 170. Weight keeps its fraction as
        // a Float.
        perfectInformationApi.height = et_height?.text.toString().toDouble().toInt()
        perfectInformationApi.weight =et_weight?.text.toString().toFloat()

        // onStart puts the button into progress. Success shows the done state, then leaves for
        // home. Failure shows the error state for 1500 ms.
        EasyHttp.post(this)
                .api(perfectInformationApi)
                .request(object :HttpCallback<HttpData<String>>(this){
                    override fun onStart(call: Call) {
                        st_finish?.showProgress()
                    }

                    override fun onSucceed(data: HttpData<String>) {
                        st_finish?.showSucceed()
                        inHomeActivity()
                    }

                    override fun onFail(e: Exception) {
                        // super.onFail keeps the base callback's failure handling running before
                        // the button state changes.
                        super.onFail(e)
                        st_finish?.showError(1500)
                    }

                    override fun onEnd(call: Call) {

                    }

                })
    }

    private fun inHomeActivity() {
        // Records user status 0, opens HomeActivity with HomeFragment, then passes HomeActivity's
        // class to MyActivityManager's finishAllActivities.
        UserManager.saveUserStatus(0)
        HomeActivity.start(context,HomeFragment::class.java)
        MyActivityManager.getInstance().finishAllActivities(HomeActivity::class.java)
    }

    private fun showUi(status: Int) {
        // Statuses 0, 1 and 2 each apply one colour to both labels and the button background. Any
        // other value leaves the layout's own colours.
        when(status){
            0->{
                tv_height?.setTextColor(resources.getColor(R.color.kejs))
                tv_weight?.setTextColor(resources.getColor(R.color.kejs))
                st_finish?.setBackgroundColor(resources.getColor(R.color.kejs))
            }
            1->{
                tv_height?.setTextColor(resources.getColor(R.color.zise))
                tv_weight?.setTextColor(resources.getColor(R.color.zise))
                st_finish?.setBackgroundColor(resources.getColor(R.color.zise))
            }
            2->{
                tv_height?.setTextColor(resources.getColor(R.color.ylzhuse))
                tv_weight?.setTextColor(resources.getColor(R.color.ylzhuse))
                st_finish?.setBackgroundColor(resources.getColor(R.color.ylzhuse))
            }
        }
    }
}
