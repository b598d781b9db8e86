/*
 * Collects the details a user enters for one pregnancy stage and posts them as a baby record. A
 * caller passes a status number, a name and an avatar through start. initData reads the status
 * back, stores it with UserManager and lets showUi choose which fields to show and how to colour
 * them. Tapping a bar opens a CommonDialog picker; the high-factor bar first loads its list from
 * the server and keeps the chosen code in mHighFactorCode. On confirm, checkInput validates the
 * fields for that status, then a coroutine builds an AddBabyApi in getBabyData and posts it in
 * toAddBabyInfo.
 */
package com.pelnonix.yunwei.my.baby

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.shape.view.ShapeTextView
import com.hjq.widget.layout.SettingBar
import com.hjq.widget.view.ClearEditText
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.AppActivity
import com.pelnonix.yunwei.app.CommonDialog
import com.pelnonix.yunwei.home.model.HighFactorData
import com.pelnonix.yunwei.home.model.HighFactorListApi
import com.pelnonix.yunwei.http.model.HttpData
import com.pelnonix.yunwei.manager.UserManager
import com.pelnonix.yunwei.my.model.AddBabyApi
import com.pelnonix.yunwei.my.model.UserInfoData
import com.pelnonix.yunwei.uploadImageHttp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Call

class SupplementActivity : AppActivity() {
    /**
     * Each view is looked up by id on its first access and then cached by lazy.
     */
    private val st_date_childbirth by lazy { findViewById<SettingBar>(R.id.st_date_childbirth) }
    private val et_height by lazy { findViewById<ClearEditText>(R.id.et_height) }
    private val et_weight by lazy { findViewById<ClearEditText>(R.id.et_weight) }
    private val st_child_birth by lazy { findViewById<SettingBar>(R.id.st_child_birth) }
    private val st_gender by lazy { findViewById<SettingBar>(R.id.st_gender) }
    private val rl_birth_order by lazy { findViewById<RelativeLayout>(R.id.rl_birth_order) }
    private val et_birth_order by lazy { findViewById<ClearEditText>(R.id.et_birth_order) }
    private val line by lazy { findViewById<View>(R.id.line) }
    private val st_birth_type by lazy { findViewById<SettingBar>(R.id.st_birth_type) }
    private val st_birth_week by lazy { findViewById<SettingBar>(R.id.st_birth_week) }
    private val st_sure by lazy { findViewById<ShapeTextView>(R.id.st_sure) }
    private val rl_baby_weight by lazy { findViewById<RelativeLayout>(R.id.rl_baby_weight) }
    private val et_baby_weight by lazy { findViewById<ClearEditText>(R.id.et_baby_weight) }
    private val tv_height by lazy { findViewById<TextView>(R.id.tv_height) }
    private val tv_weight by lazy { findViewById<TextView>(R.id.tv_weight) }
    private val tv_baby_weight by lazy { findViewById<TextView>(R.id.tv_baby_weight) }
    private val tv_birth_order by lazy { findViewById<TextView>(R.id.tv_birth_order) }
    private val line1 by lazy { findViewById<View>(R.id.line1) }
    private val st_high_factor by lazy { findViewById<SettingBar>(R.id.st_high_factor) }

    /**
     * Code chosen in the high-factor dialog. It is null until a choice is made, or when the dialog
     * reports a null status. It goes back to the dialog as the current selection, and it is sent
     * only if the bar's right text is no longer the fixed unselected string.
     */
    private var mHighFactorCode: Int? = null

    companion object {
        /**
         * Intent extra keys shared by start and by the getInt and getString reads in initData,
         * getBabyData and checkInput, so the two sides must use the same key.
         */
        private const val PREGNANT_STATUS = "Pregnant_Status_02"
        private const val NAME = "name"
        private const val AVATAR = "avatar"

        /**
         * orderState picks the layout in showUi and the field set in checkInput and getBabyData.
         * Only 0, 1 and 2 have branches; any other value hides nothing and only height and weight
         * are checked.
         */
        fun start(
            context: Context,
            orderState: Int,
            name: String,
            avatar: String
        ) {
            val intent = Intent(context, SupplementActivity::class.java)
            intent.putExtra(PREGNANT_STATUS, orderState)
            intent.putExtra(NAME, name)
            intent.putExtra(AVATAR, avatar)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId() = R.layout.activity_supplement_baby

    /**
     * Registers the views whose taps are handled in onClick.
     */
    override fun initView() {
        setOnClickListener(
            st_date_childbirth, st_child_birth, st_gender, st_birth_type, st_birth_week, st_sure,
            st_high_factor
        )
    }

    override fun initData() {
        val pregnantStatus = getInt(PREGNANT_STATUS)
        showUi(pregnantStatus)
    }

    private fun showUi(pregnantStatus: Int) {
        // The status is saved before the when, so a value with no branch is still stored.
        UserManager.saveUserPregnantStatus(pregnantStatus)
        // Only visibility and colours change here. Views that are not set GONE keep the visibility
        // the layout gives them, so status 2 shows the baby fields only as the layout defines
        // them.
        when (pregnantStatus) {
            0 -> {//未怀孕
                st_date_childbirth?.visibility = View.GONE
                st_child_birth?.visibility = View.GONE
                st_gender?.visibility = View.GONE
                rl_birth_order?.visibility = View.GONE
                line?.visibility = View.GONE
                st_birth_type?.visibility = View.GONE
                st_birth_week?.visibility = View.GONE
                rl_baby_weight?.visibility = View.GONE
                line1?.visibility = View.GONE
                tv_height?.setTextColor(resources.getColor(R.color.kejs))
                tv_weight?.setTextColor(resources.getColor(R.color.kejs))
                st_sure?.background = getDrawable(R.drawable.layout_view_bg_blue)
            }
            1 -> {//未生产
                st_date_childbirth?.visibility = View.VISIBLE
                st_child_birth?.visibility = View.GONE
                st_gender?.visibility = View.GONE
                rl_birth_order?.visibility = View.GONE
                line?.visibility = View.GONE
                st_birth_type?.visibility = View.GONE
                st_birth_week?.visibility = View.GONE
                rl_baby_weight?.visibility = View.GONE
                line1?.visibility = View.GONE
                st_date_childbirth?.setLeftTextColor(resources.getColor(R.color.zise))
                tv_height?.setTextColor(resources.getColor(R.color.zise))
                tv_weight?.setTextColor(resources.getColor(R.color.zise))
                st_sure?.background = getDrawable(R.drawable.layout_view_bg_zise)
            }
            2 -> {//已生产
                st_date_childbirth?.visibility = View.GONE
                tv_height?.setTextColor(resources.getColor(R.color.ylzhuse))
                tv_weight?.setTextColor(resources.getColor(R.color.ylzhuse))
                st_child_birth?.setLeftTextColor(resources.getColor(R.color.ylzhuse))
                st_gender?.setLeftTextColor(resources.getColor(R.color.ylzhuse))
                tv_baby_weight?.setTextColor(resources.getColor(R.color.ylzhuse))
                tv_birth_order?.setTextColor(resources.getColor(R.color.ylzhuse))
                st_birth_type?.setLeftTextColor(resources.getColor(R.color.ylzhuse))
                st_birth_week?.setLeftTextColor(resources.getColor(R.color.ylzhuse))
                st_high_factor?.setLeftTextColor(resources.getColor(R.color.ylzhuse))
                st_sure?.background = getDrawable(R.drawable.layout_view_bg_lvse)
            }
        }
    }

    override fun onClick(view: View) {
        super.onClick(view)
        if (view == st_date_childbirth) {
            // Each picker gets the bar it was opened from; that bar's rightText is what checkInput
            // and getBabyData read later.
            CommonDialog(this).selectAfterData(st_date_childbirth!!, false)
        } else if (view == st_child_birth) {
            CommonDialog(this).selectData(st_child_birth!!, true, null)
        } else if (view == st_gender) {
            CommonDialog(this).selectBabyGender(st_gender!!)
        } else if (view == st_birth_type) {
            CommonDialog(this).selectBirthType(st_birth_type!!)
        } else if (view == st_birth_week) {
            CommonDialog(this).selectBirthWeek(st_birth_week!!)
        } else if (view == st_high_factor) {
            //加载高危因素list
            getHighFactorList()
        } else if (view == st_sure) {
            //确定
            if (checkInput()) {
                // Uses the IO dispatcher because getBabyData suspends to upload the avatar before
                // the request object can be built.
                lifecycleScope.launch(Dispatchers.IO) {
                    val babyInfo = getBabyData()
                    toAddBabyInfo(babyInfo)
                }
            }
        }
    }


    /**
     * 高危因素列表
     */
    private fun getHighFactorList() {
        // The list is fetched on every tap. The loading dialog opened in onStart is closed in
        // onEnd, on success and on failure alike.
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
                        CommonDialog(this@SupplementActivity).selectHighFactor(it, data.data,mHighFactorCode ,object : CommonDialog.OnSelectListener{
                            override fun onResult(status: String?) {
                               // Stores the chosen code as an Int; a null status clears any
                               // earlier choice.
                               mHighFactorCode = status?.toInt()
                            }
                        })
                    }
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    toast(e?.message)
                }
            })
    }

    /**
     * Posts the built request. On success it opens MyBabyActivity without finishing this screen;
     * on failure it shows the error message as a toast.
     */
    private fun toAddBabyInfo(babyInfo: AddBabyApi) {
        EasyHttp.post(this)
            .api(babyInfo)
            .request(object : HttpCallback<HttpData<UserInfoData>>(this) {
                override fun onSucceed(data: HttpData<UserInfoData>) {
                    startActivity(MyBabyActivity::class.java)
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    toast(e?.message)
                }
            })
    }

    /**
     * Height and weight are always read. Status 1 fills only lastTime. Status 2 fills the
     * birthday, sex, baby weight, birth order, delivery type and gestation week. Fields the status
     * does not use stay null.
     */
    private suspend fun getBabyData(): AddBabyApi {
        var babyName = ""
        var babyAvatar = ""
        var parturitionDate: String? = null //宝宝生日
        var lastTime: String? = null
        var gestationWeek: String? = null
        var height = ""
        var weight = ""
        var sex :Int?= null //宝宝性别
        //宝宝体重
        var babyWeight: String? = null
        //产次
        var birthOrder: Int? = null
        var deliveryType: Int? = null

        //获取昵称 头像
        getString(NAME)?.let {
            babyName = it
        }

        // Uploads the avatar path passed to start and sends the value that uploadImageHttp
        // returns, not the path itself.
        babyAvatar = uploadImageHttp(getString(AVATAR) ?: "")

        val pregnantStatus = getInt(PREGNANT_STATUS)

        height = et_height?.text.toString()
        weight = et_weight?.text.toString()
        when (getInt(PREGNANT_STATUS)) {
            1 -> { //胎儿

                //末次月经时间
                lastTime = st_date_childbirth?.rightText.toString()
            }
            2 -> { //已生产
                parturitionDate = st_child_birth?.rightText.toString()
                //宝宝性别
                when (st_gender?.rightText.toString()) {
                    "女孩" -> {
                        // One gender text maps to 0 and the other to 1; any other text leaves sex
                        // null.
                        sex = 0
                    }
                    "男孩" -> {
                        sex = 1
                    }
                }
                //宝宝体重
                babyWeight = et_baby_weight?.text.toString()

                //产次
                birthOrder = et_birth_order?.text.toString().toInt()
                //分娩方式
                when (st_birth_type?.rightText.toString()) {
                    "顺产" -> {
                        // Delivery type maps its two texts the same way, to 0 and 1; anything else
                        // stays null.
                        deliveryType = 0
                    }
                    "剖腹产" -> {
                        deliveryType = 1
                    }
                }

                //出生孕周
                gestationWeek = ""
                if (st_birth_type?.rightText.toString() !="请选择出生孕周") {
                    // Turns the picker text into a comma pair. For example, "38周 2天" becomes "38,
                    // 2天", then "38, 2", then "38,2".
                    gestationWeek = st_birth_week?.rightText.toString().replace("周",",")
                        .replace("天", "")
                        .replace(" ", "")
                }
            }
        }

        // If the bar still shows the fixed unselected string, null is sent even when
        // mHighFactorCode holds an earlier choice.
        val highFactorCode = if(st_high_factor?.rightText.toString() == "请选择高危因素"){
            null
        } else {
            mHighFactorCode
        }

        return AddBabyApi(
            babyName, babyAvatar, parturitionDate, lastTime,
            pregnantStatus, height, weight, sex, babyWeight, birthOrder, deliveryType, gestationWeek,
            highFactorCode
        )
    }


    /**
     * Checks run in order and stop at the first failure, which toasts its message. A true result
     * means getBabyData finds the fields it reads for this status already filled in.
     */
    private fun checkInput(): Boolean {
        val height = et_height?.text.toString()
        if (TextUtils.isEmpty(height)) {
            toast("请输入您的身高")
            return false
        }
        val weight = et_weight?.text.toString()
        if (TextUtils.isEmpty(weight)) {
            toast("请输入您的体重")
            return false
        }
        // Both bounds are inclusive: 50 and 200 pass, while 49.9 and 200.1 fail. Weight works the
        // same way with 20 and 150.
        if (height.toDouble() < 50 || height.toDouble() > 200) {
            toast("请输入真实的身高")
            return false
        }

        if (weight.toDouble() < 20 || weight.toDouble() > 150) {
            toast("请输入真实的体重")
            return false
        }
        // Reads the status extra again, so the checks match the fields that showUi set up for it.
        when (getInt(PREGNANT_STATUS)) {
            1 -> { //胎儿
                if (st_date_childbirth?.rightText.toString() == "请选择末次月经时间") {
                    toast("请选择末次月经时间")
                    return false
                }
            }
            2 -> { //已生产
                if (st_child_birth?.rightText.toString() == "请选择宝宝生日") {
                    toast("请选择宝宝生日")
                    return false
                }
                if (st_gender?.rightText.toString() == "请选择宝宝性别") {
                    toast("请选择宝宝性别")
                    return false
                }
                //宝宝体重
                val babyWeight = et_baby_weight?.text.toString()
                if (TextUtils.isEmpty(babyWeight)) {
                    toast("请输入宝宝体重")
                    return false
                }
                // Zero and negative values are rejected, but 10000 passes.
                if (babyWeight.toDouble() <= 0 || babyWeight.toDouble() > 10000) {
                    toast("请输入真实的宝宝体重")
                    return false
                }
                // Only emptiness is checked here; getBabyData turns the text into an Int.
                if (TextUtils.isEmpty(et_birth_order?.text.toString())) {
                    toast("请输入产次")
                    return false
                }

                if (st_birth_type?.rightText.toString() == "请选择分娩方式") {
                    toast("请选择分娩方式")
                    return false
                }
                if (st_birth_week?.rightText.toString() == "请选择出生孕周") {
                    toast("请选择出生孕周")
                    return false
                }
            }
        }
        return true
    }
}
