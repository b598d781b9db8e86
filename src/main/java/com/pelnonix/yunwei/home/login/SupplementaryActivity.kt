/*
 * Collects a user's profile for one of three pregnancy statuses (0, 1 or 2), passed in through
 * start() as an Intent extra. showUi saves that status, then hides and recolours the form rows to
 * suit it. Each row's click opens a picker that writes the chosen value into the row's right-hand
 * text. Tapping the button checks the form and builds a PerfectInformationApi from those texts,
 * treating the placeholder prompts as "not chosen". If the button reads "完成" the request is posted
 * here and the app returns home; otherwise it moves on to PerfectInformationActivity.
 */
package com.pelnonix.yunwei.home.login

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import com.hjq.base.BaseDialog
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.shape.view.ShapeTextView
import com.hjq.widget.layout.SettingBar
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.AppActivity
import com.pelnonix.yunwei.app.CommonDialog
import com.pelnonix.yunwei.home.HomeActivity
import com.pelnonix.yunwei.home.fragment.HomeFragment
import com.pelnonix.yunwei.home.model.HighFactorData
import com.pelnonix.yunwei.home.model.HighFactorListApi
import com.pelnonix.yunwei.home.model.HospitalData
import com.pelnonix.yunwei.home.model.PerfectInformationApi
import com.pelnonix.yunwei.http.model.HttpData
import com.pelnonix.yunwei.manager.MyActivityManager
import com.pelnonix.yunwei.manager.UserManager
import com.pelnonix.yunwei.setHitSize
import com.pelnonix.yunwei.ui.dialog.DateDialog
import com.pelnonix.yunwei.ui.dialog.SelectDialog
import okhttp3.Call
import okhttp3.internal.trimSubstring
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap

class SupplementaryActivity : AppActivity(){

    /**
     * Views are looked up lazily and typed as nullable, so every use goes through a safe call and
     * a missing view is skipped instead of crashing.
     */
    private val tv_name by lazy { findViewById<TextView?>(R.id.tv_name) }
    private val tv_baby_name by lazy { findViewById<TextView?>(R.id.tv_baby_name) }

    private val et_name by lazy { findViewById<EditText?>(R.id.et_name) }
    private val et_baby_name by lazy { findViewById<EditText?>(R.id.et_baby_name) }

    private val st_birth by lazy { findViewById<SettingBar?>(R.id.st_birth) }
    private val st_date_childbirth by lazy { findViewById<SettingBar?>(R.id.st_date_childbirth) }
    private val st_gender by lazy { findViewById<SettingBar?>(R.id.st_gender) }
    private val st_child_birth by lazy { findViewById<SettingBar?>(R.id.st_child_birth) }
    private val st_hospital by lazy { findViewById<SettingBar?>(R.id.st_hospital) }
    internal val st_high_factor by lazy { findViewById<SettingBar?>(R.id.st_high_factor) }

    private val st_next by lazy { findViewById<ShapeTextView?>(R.id.st_next) }
    private val rl_baby_name by lazy { findViewById<RelativeLayout?>(R.id.rl_baby_name) }

    /**
     * -1 means no hospital has been picked. The hospital picker callback sets it, and it is both
     * saved locally and sent in the request.
     */
    private var hospitalId = -1
    /**
     * Null until the high-risk-factor dialog returns a result. It is passed back into that dialog
     * so the current choice shows as selected.
     */
    private var mHighFactorCode: Int? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_supplementary
    }

    override fun initView() {
        // Registering these rows and the button sends their taps to onClick below.
        setOnClickListener(st_birth, st_date_childbirth, st_gender, st_child_birth, st_hospital, st_next, st_high_factor)

        et_name?.setHitSize("请输入你的真实姓名", 14)
        et_baby_name?.setHitSize("请输入宝宝姓名", 14)
    }

    override fun initData() {
        showUi(getInt(PREGNANT_STATUS))
    }

    /**
     * Saves the status through UserManager before any layout change, so it is stored even for a
     * value outside 0–2. Such a value matches no branch and leaves the layout as it is. Status 0
     * keeps only the name, birth date and hospital rows. Status 1 adds the last-period date.
     * Status 2 shows the baby rows and the high-risk-factor row.
     */
    private fun showUi(intValue : Int){
        UserManager.saveUserPregnantStatus(intValue)
        when (intValue) {
            0 -> {
                st_hospital?.setLeftText("常用医院")
                st_hospital?.setRightText("请选择你的常用医院")
                rl_baby_name?.visibility = View.GONE
                st_gender?.visibility = View.GONE
                st_child_birth?.visibility = View.GONE
                st_date_childbirth?.visibility = View.GONE
                tv_name?.setTextColor(resources.getColor(R.color.kejs))
                st_birth?.setLeftTextColor(resources.getColor(R.color.kejs))
                st_hospital?.setLeftTextColor(resources.getColor(R.color.kejs))
                st_high_factor?.visibility = View.GONE
                st_next?.setBackgroundColor(resources.getColor(R.color.kejs))
                // The button text set here is checked again in onClick to choose between saving
                // now and going to the next page.
                st_next?.setText("下一步")
            }
            1 -> {
                st_gender?.visibility = View.GONE
                st_child_birth?.visibility = View.GONE
                rl_baby_name?.visibility = View.GONE
                tv_name?.setTextColor(resources.getColor(R.color.zise))
                st_birth?.setLeftTextColor(resources.getColor(R.color.zise))
                st_date_childbirth?.setLeftTextColor(resources.getColor(R.color.zise))
                st_hospital?.setLeftTextColor(resources.getColor(R.color.zise))
                st_high_factor?.visibility = View.GONE
                st_next?.setBackgroundColor(resources.getColor(R.color.zise))
                st_next?.setText("下一步")
            }
            2 -> {
                tv_name?.setTextColor(resources.getColor(R.color.ylzhuse))
                tv_baby_name?.setTextColor(resources.getColor(R.color.ylzhuse))
                st_birth?.setLeftTextColor(resources.getColor(R.color.ylzhuse))
                st_date_childbirth?.visibility = View.GONE
                st_gender?.setLeftTextColor(resources.getColor(R.color.ylzhuse))
                st_child_birth?.setLeftTextColor(resources.getColor(R.color.ylzhuse))
                st_hospital?.setLeftTextColor(resources.getColor(R.color.ylzhuse))
                st_high_factor?.setLeftTextColor(resources.getColor(R.color.ylzhuse))
                st_next?.setBackgroundColor(resources.getColor(R.color.ylzhuse))
                // Only status 2 labels the button "完成", so only status 2 posts the profile
                // straight from this screen.
                st_next?.setText("完成")

                rl_baby_name?.visibility = View.VISIBLE
            }
        }
    }

    override fun onClick(view: View) {
        super.onClick(view)
        when(view){
            // Each date or gender row opens a CommonDialog that fills in that same row. The !!
            // holds because the view was just matched against a non-null row.
            st_birth -> {
                val commonDialog = CommonDialog(this)
                commonDialog.selectData(st_birth!!,false, null)
            }
            st_date_childbirth -> {
                val commonDialog = CommonDialog(this)
                commonDialog.selectAfterData(st_date_childbirth!!,false)
            }
            st_gender -> {
                val commonDialog = CommonDialog(this)
                commonDialog.selectBabyGender(st_gender!!)
            }
            st_child_birth -> {
                val commonDialog = CommonDialog(this)
                commonDialog.selectData(st_child_birth!!,true, null)
            }
            st_hospital -> {
                //打开选择医院页面
                HospitalSelectActivity.start(this,"SupplementaryActivity",object : HospitalSelectActivity.OnRegisterListener{
                    override fun onSucceed(hospitalData: HospitalData?) {
                        // A null result or a missing id falls back to -1, the "none chosen" value.
                        hospitalId = hospitalData?.hospitalId ?: -1
                        var str = hospitalData?.name ?: ""
                        // Long names are cut for display only. A 15-character name shows as its
                        // first 12 characters plus "...". hospitalId keeps the full selection.
                        if(str.length > 12){
                            str = str.trimSubstring(0, 12) + "..."
                        }
                        st_hospital?.setRightText(str)
                        st_hospital?.setRightTextColor(resources.getColor(R.color.gray2))
                    }

                })
            }
            st_high_factor -> getHighFactorList()
            st_next -> {
                // 校验填写的资料是否完整
                if (!checkInput()) return
                // A row that still shows its placeholder prompt was never filled, so it is sent as
                // null rather than as the prompt text.
                val highFactorCode = if (st_high_factor?.rightText.toString() == "请选择高危因素") null else mHighFactorCode
                val dateLast = if (st_date_childbirth?.rightText.toString() == "请选择末次月经时间") null else st_date_childbirth?.rightText.toString()
                val babyBirthday = if (st_child_birth?.rightText.toString() == "请选择宝宝生日") null else st_child_birth?.rightText.toString()

                // Any gender text other than "男孩" maps to "1"'s opposite, "0". This includes the
                // placeholder when the gender row is hidden for status 0 or 1. The last two
                // arguments start at 0 and 0.0f.
                val perfectInformationApi = PerfectInformationApi(getInt(PREGNANT_STATUS), et_name?.text.toString(),
                    st_birth?.rightText.toString(), hospitalId, et_baby_name?.text.toString(),babyBirthday,
                    if (st_gender?.rightText.toString() == "男孩") "1" else "0",dateLast, highFactorCode, 0, 0.0f)
                // The branch is chosen by the button's label from showUi rather than by reading
                // the status again.
                if(st_next?.text=="完成"){
                    saveInfo(perfectInformationApi)

                }else{
                    PerfectInformationActivity.start(this, perfectInformationApi)
                }
            }
        }
    }

    /**
     * Height and weight are cleared to null before this request is sent.
     */
    private fun saveInfo(perfectInformationApi: PerfectInformationApi){
        perfectInformationApi.height = null
        perfectInformationApi.weight = null

        // The hospital id is saved before the request starts, so it stays saved even if the post
        // fails.
        UserManager.saveHospitalId(hospitalId)

        EasyHttp.post(this)
            .api(perfectInformationApi)
            .request(object : HttpCallback<HttpData<String>>(this) {
                override fun onSucceed(data: HttpData<String>) {
                    inHomeActivity()
                }

                override fun onFail(e: java.lang.Exception?) {
                    super.onFail(e)
                    toast(e?.message)
                }
            })
    }

    /**
     * Marks the user status as 0 and opens HomeActivity on HomeFragment. It then asks
     * MyActivityManager to finish activities, passing HomeActivity's class.
     */
    fun inHomeActivity(){
        UserManager.saveUserStatus(0)
        HomeActivity.start(context,HomeFragment::class.java)
        MyActivityManager.getInstance().finishAllActivities(HomeActivity::class.java)
    }

    /**
     * 获取高危因素列表
     */
    private fun getHighFactorList() {
        // The list is fetched again on every tap. A progress dialog shows from onStart until
        // onEnd, whether the call succeeds or fails.
        EasyHttp.post(this)
            .api(HighFactorListApi())
            .request(object : HttpCallback<HttpData<List<HighFactorData>>>(this) {

                override fun onStart(call: Call) {
                    showDialog("获取高危因素...")
                }

                override fun onEnd(call: Call) {
                    hideDialog()
                }

                override fun onSucceed(data: HttpData<List<HighFactorData>>) {
                    st_high_factor?.let {
                        val commonDialog = CommonDialog(this@SupplementaryActivity)
                        // The dialog fills the row's text itself. The listener only keeps the
                        // code: the result string is parsed with toInt, and a null result clears
                        // the code.
                        commonDialog.selectHighFactor(it,data.data,mHighFactorCode,object : CommonDialog.OnSelectListener {
                            override fun onResult(status: String?) {
                                mHighFactorCode = status?.toInt()
                            }
                        })
                    }
                }

                override fun onFail(e: java.lang.Exception?) {
                    super.onFail(e)
                    toast(e?.message)
                }
            })
    }

    /**
     * Checks in order (name, birth date, then the rows for the current status) and stops at the
     * first gap after showing a toast. Status 0 compares the hospital row with the prompt set in
     * showUi. Statuses 1 and 2 compare it with a different prompt, the row's text as it comes from
     * the layout. The high-risk factor is never required. Any other status passes once the first
     * two checks succeed.
     */
    private fun checkInput(): Boolean {
        //真实姓名
        val name: String = et_name?.text.toString()
        if (name.isEmpty()) {
            toast("请输入你的真实姓名")
            return false
        }
        //出生日期
        if (st_birth?.rightText.toString() == "请选择出生日期") {
            toast("请选择出生日期")
            return false
        }

        //末次月经 出生宝宝日期
        when(getInt(PREGNANT_STATUS)){
            0 -> {
                //常用医院
                if (st_hospital?.rightText.toString() == "请选择你的常用医院") {
                    toast("请选择你的常用医院")
                    return false
                }
            }
            1 -> {
                //末次月经时间
                if (st_date_childbirth?.rightText.toString() == "请选择末次月经时间") {
                    toast("请选择末次月经时间")
                    return false
                }
                //产检医院
                if (st_hospital?.rightText.toString() == "请选择你的产检医院") {
                    toast("请选择你的产检医院")
                    return false
                }
            }
            2 -> {
                //宝宝姓名
                val babyName: String = et_baby_name?.text.toString()
                if (babyName.isEmpty()) {
                    toast("请输入宝宝姓名")
                    return false
                }

                //宝宝性别
                if (st_gender?.rightText.toString() == "请选择宝宝性别") {
                    toast("请选择宝宝性别")
                    return false
                }
                //出生宝宝日期
                if (st_child_birth?.rightText.toString() == "请选择宝宝生日") {
                    toast("请选择宝宝生日")
                    return false
                }

                //产检医院
                if (st_hospital?.rightText.toString() == "请选择你的产检医院") {
                    toast("请选择你的产检医院")
                    return false
                }
            }
        }

        return true
    }

    /**
     * 选择宝宝性别
     */
    private fun selectBabyGender(view: SettingBar) {
        // The dialog is single-select and starts with the first option marked. The loop writes
        // each selected value into the row, which is one value in this mode.
        SelectDialog.Builder(this)
            .setTitle("请选择宝宝性别")
            .setList("男孩", "女孩")
            .setSingleSelect()
            .setSelect(0)
            .setListener(object : SelectDialog.OnListener<String> {
                override fun onSelected(dialog: BaseDialog?, data: HashMap<Int?, String?>) {
                    for(key : String? in data.values) {
                        view.setRightText(key)
                        view.setRightTextColor(resources.getColor(R.color.gray2))
                    }
                }

                override fun onCancel(dialog: BaseDialog?) {}
            })
            .show()
    }

    /**
     * 选择日期
     */
    private fun selectData(view: SettingBar) {
        // Converts the picked day into text shaped like yyyy-MM-dd using the device's default
        // locale and time zone.
        DateDialog.Builder(this)
            .setTitle(getString(R.string.date_title))
            .setConfirm(getString(R.string.common_confirm))
            .setCancel(getString(R.string.common_cancel))
            .setListener(object : DateDialog.OnListener{
                override fun onSelected(dialog: BaseDialog?, year: Int, month: Int, day: Int) {
                    val calendar = Calendar.getInstance()
                    calendar[Calendar.YEAR] = year
                    // DateDialog gives months starting at 1, but Calendar.MONTH starts at 0. So
                    // month 3 becomes index 2, which is March.
                    calendar[Calendar.MONTH] = month - 1
                    calendar[Calendar.DAY_OF_MONTH] = day
                    val date = SimpleDateFormat("yyyy-MM-dd").format(calendar.time)
                    view.setRightText(date)
                    view.setRightTextColor(resources.getColor(R.color.gray2))
                }
                override fun onCancel(dialog: BaseDialog?) {}
            })
            .show()
    }

    companion object {
        /**
         * The extra key under which start() stores the status and under which initData, onClick
         * and checkInput read it back.
         */
        private const val PREGNANT_STATUS = "Pregnant_Status_02"

        /**
         * orderState is the pregnancy status (0, 1 or 2) that decides which rows show, which
         * checks run and whether the button saves or moves on.
         */
        fun start(context: Context, orderState: Int) {
            val intent = Intent(context, SupplementaryActivity::class.java)
            intent.putExtra(PREGNANT_STATUS, orderState)
            context.startActivity(intent)
        }
    }
}
