/*
 * Lets the user apply for a hosted rental: it loads the hospital's detail, shows day options in a
 * four-column grid, previews the rent fee and total as the choice changes, checks the form, posts
 * a rent order and hands the returned order id to PayUtil with "rent". The hospital response picks
 * one of two pricing modes. When configDays is present, rent is days times perDayCost. Otherwise
 * configDaysChoose gives a fixed price for each named day count. baseCost, perDayCost,
 * isSeleDayType, daysChoData and hospitalDetailData are filled only in getHospitalDetail's success
 * callback, so previews and orders made before it returns use zero or empty values.
 */
package com.pelnonix.yunwei.home.monitor

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.base.BaseAdapter
import com.hjq.base.RxRegTool
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.widget.view.ClearEditText
import com.hjq.widget.view.RegexEditText
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.AppActivity
import com.pelnonix.yunwei.home.model.ConfigDaysChoData
import com.pelnonix.yunwei.home.model.HospitalDetailApi
import com.pelnonix.yunwei.home.model.HospitalDetailData
import com.pelnonix.yunwei.http.model.HttpData
import com.pelnonix.yunwei.manager.UserManager
import com.pelnonix.yunwei.threelogin.PayUtil
import com.pelnonix.yunwei.vip.model.VipOrderData
import com.pelnonix.yunwei.vipl.api.RentOrderApi
import okhttp3.Call
import java.text.DecimalFormat

/**
 *  desc   : 申请托管
 * 调用支付方式为 rent
 */

class RequestServiceActivity:AppActivity() {

    /**
     * Views are looked up lazily on first access and are nullable, so every use goes through a
     * safe call.
     */
    private val rl_days : RecyclerView? by lazy { findViewById(R.id.rl_days)}
    private val tv_bond: TextView? by lazy { findViewById(R.id.tv_bond) }
    private val tv_fee: TextView? by lazy { findViewById(R.id.tv_fee) }
    private val tv_total_money: TextView? by lazy { findViewById(R.id.tv_total_money) }
    //地址说明
    private val tv_position_des: TextView? by lazy { findViewById(R.id.tv_position_des) }
    //是否到院
    private val cb_offline_collect: CheckBox? by lazy { findViewById(R.id.cb_offline_collect) }
    //真实姓名
    private val et_real_name: RegexEditText? by lazy { findViewById(R.id.et_real_name) }
    //紧急电话
    private val et_phone: ClearEditText? by lazy { findViewById(R.id.et_phone) }

    private val cb_paytype_wechat: CheckBox? by lazy { findViewById(R.id.cb_paytype_wechat)}
    private val cb_paytype_alipay: CheckBox? by lazy { findViewById(R.id.cb_paytype_alipay) }
    private val btn_payment: Button? by lazy { findViewById(R.id.btn_payment) }
    //自定义天数
    private val rl_custom_day: RelativeLayout? by lazy { findViewById(R.id.rl_custom_day) }
    private val et_custom_day: RegexEditText? by lazy { findViewById(R.id.et_custom_day) }
    //后台配置的天数
    var daysChoData : Array<ConfigDaysChoData>? = null

    /**
     * Read from UserManager once, on first use by getHospitalDetail.
     */
    private val hospitalId by lazy { UserManager.getHospitalId() }
    /**
     * Holds the day labels shown in the grid and the selected label, read through getSelectiData
     * and written through setSelectiData.
     */
    val daysAdapter by lazy { DaysAdapter(this) }
    //选中的支付类型 1微信 2支付宝
    var selectPayType = 1 //默认选中微信

    /**
     * Read once; initUI styles the screen only for the values 0, 1 and 2, and any other value
     * keeps the layout's default look.
     */
    private val pregnantStatus : Int? by lazy { UserManager.userPregnantStatus }

    override fun getLayoutId(): Int  = R.layout.activity_request_service

    override fun initView() {
        setOnClickListener(btn_payment,cb_paytype_wechat,cb_paytype_alipay)

        //自定义天数输入
        et_custom_day?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int){}
            // Typing a value moves the grid selection to the typed text; clearing the field leaves
            // the previous selection in place.
            override fun afterTextChanged(str: Editable?) {
                if (!TextUtils.isEmpty(str)) {
                    //更改选择
                    daysAdapter.setSelectiData(str.toString())
                }
            }
            // Recomputes the fee preview on every edit; an empty field shows only the base cost.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int)  {
                //试算保证金
                val day = s?.toString()
                if (day == null || day.isEmpty())
                    tv_fee?.text = setBondMoney(null)
                else {
                    tv_fee?.text = setBondMoney(day.toInt())
                }
            }
        })

        //请求申请托管说明信息
        getHospitalDetail()
    }

    /**
     * The two pay checkboxes act as a radio pair: a click always forces the clicked box on and the
     * other off, so a checked box cannot be unchecked by tapping it again.
     */
    override fun onClick(view: View) {
        super.onClick(view)
        when (view) {
            btn_payment -> {
                toRentOrder()
            }
            cb_paytype_wechat -> {
                selectPayType = 1
                cb_paytype_wechat?.isChecked = true
                cb_paytype_alipay?.isChecked = false
            }
            cb_paytype_alipay -> {
                selectPayType = 2
                cb_paytype_wechat?.isChecked = false
                cb_paytype_alipay?.isChecked = true
            }
        }
    }

    override fun initData() {
        initUI()
        daysAdapter.setOnItemClickListener(object : BaseAdapter.OnItemClickListener{
            override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
                // Uses the label at the tapped position; a null label is ignored.
                val day = daysAdapter.getData()[position]
                if (day == null) return
                when (day) {
                    "自定义" -> {
                        // The custom entry reveals the input row and previews the fee for 0 days
                        // until a number is typed.
                        rl_custom_day?.visibility = View.VISIBLE
                        tv_fee?.text = setBondMoney(0)
                    }
                    else -> {
                        // Clearing the field fires the text watcher, which briefly shows the
                        // base-cost preview; the lines below then overwrite it with the tapped day
                        // count.
                        et_custom_day?.setText("")
                        rl_custom_day?.visibility = View.GONE
                        if (day.isEmpty())
                            tv_fee?.text = setBondMoney(null)
                        else {
                            tv_fee?.text = setBondMoney(day.toInt())
                        }
                    }
                }
                // The selection is stored after the fee update, and the whole grid is redrawn so
                // the highlight moves.
                daysAdapter.setSelectiData(day)
                daysAdapter.notifyDataSetChanged()
            }

        })
        rl_days?.layoutManager = GridLayoutManager(this, 4)
        rl_days?.adapter = daysAdapter
        rl_days?.itemAnimator = DefaultItemAnimator()
    }

    //动态展示保证金
    //真实天数对应的value入参
    private fun setBondMoney(days : Int?): String{
        if (days == null)
            // With no day count, the base cost is shown as a raw Float, for example "￥100.0",
            // without the df formatting.
            return if (baseCost > 0) {
                "￥${baseCost}"
            } else "￥0.0"
        if (isSeleDayType) {
            val rentFee = df.format(days * perDayCost)
            val totalFee = df.format(baseCost + days * perDayCost)
            tv_total_money?.text = "￥${totalFee}"
            return "￥${rentFee}"
        }else {
            // Fixed-price mode matches the entry whose name equals the day count. For days 30 with
            // an entry value of "199" and baseCost 100, it returns "￥199" with a total of "￥299";
            // if no entry matches, the total label is left unchanged.
            if (daysChoData != null) {
                for (data in daysChoData!!) {
                    if (data.name == days.toString()) {
                        val totalFee = df.format(baseCost + data.value.toFloat())
                        tv_total_money?.text = "￥${totalFee}"
                        return "￥${data.value}"
                    }
                }
            }

            return "￥0.0"
        }
    }

    /**
     * Both costs stay 0 until the hospital detail request succeeds.
     */
    private var baseCost =0f
    private var perDayCost = 0f
    /**
     * True only when the response carried configDays; false when prices come from
     * configDaysChoose.
     */
    var isSeleDayType = false//当前是否选择的是天数类型
    /**
     * Formats with at most three decimals and drops trailing zeros, so 117.50 prints as "117.5".
     */
    val df = DecimalFormat("#.###")

    private var hospitalDetailData: HospitalDetailData? = null

    /**
     * 根据孕期状态动态设置控件样式
     */
    private fun initUI() {
        when (pregnantStatus) {
            0 -> {
                cb_offline_collect?.setButtonDrawable(R.drawable.checkbox_selector_blue)
                cb_paytype_wechat?.setButtonDrawable(R.drawable.checkbox_selector_blue)
                cb_paytype_alipay?.setButtonDrawable(R.drawable.checkbox_selector_blue)
                btn_payment?.setBackgroundColor(resources.getColor(R.color.kejs))
            }
            1 -> {
                cb_offline_collect?.setButtonDrawable(R.drawable.checkbox_big_selector)
                cb_paytype_wechat?.setButtonDrawable(R.drawable.checkbox_big_selector)
                cb_paytype_alipay?.setButtonDrawable(R.drawable.checkbox_big_selector)
                btn_payment?.setBackgroundColor(resources.getColor(R.color.zise))
            }
            2 -> {
                cb_offline_collect?.setButtonDrawable(R.drawable.checkbox_selector_green)
                cb_paytype_wechat?.setButtonDrawable(R.drawable.checkbox_selector_green)
                cb_paytype_alipay?.setButtonDrawable(R.drawable.checkbox_selector_green)
                btn_payment?.setBackgroundColor(resources.getColor(R.color.ylzhuse))
            }
        }

    }


    /**
     * 根据hospitalId 查询申请托管说明信息
     */
    private fun getHospitalDetail() {
        // A dialog stays up from start to end of the request.
        EasyHttp.post(this)
            .api(HospitalDetailApi(hospitalId))
            .request(object : HttpCallback<HttpData<HospitalDetailData>>(this) {

                override fun onStart(call: Call?) {
                    super.onStart(call)
                    showDialog("初始化信息..")
                }

                override fun onEnd(call: Call?) {
                    super.onEnd(call)
                    hideDialog()
                }

                override fun onSucceed(data: HttpData<HospitalDetailData>) {
                    //详情数据获取成功后
                    val hospitalDetailData = data.data ?: return
                    this@RequestServiceActivity.hospitalDetailData = hospitalDetailData
                    //设置地址说明
                    tv_position_des?.text = "请到${hospitalDetailData.name}领取设备"
                    //填充天数数据
                    val days = ArrayList<String?>()
                    val configDays = hospitalDetailData.configDays
                    daysChoData = hospitalDetailData.configDaysChoose
                    // configDays takes precedence over configDaysChoose; if both are null the grid
                    // stays empty and isSeleDayType keeps its previous value.
                    if (configDays != null) {
                        //后端配置的天数类型
                        isSeleDayType = true
                        for (day in configDays) {
                            days.add(day.toString())
                        }
                    }else if (daysChoData != null) {
                        isSeleDayType = false
                        for (dayChoData in daysChoData!!) {
                            days.add(dayChoData?.name)
                        }
                    }
                    // Both costs are asserted non-null.
                    baseCost = hospitalDetailData.baseCost!!
                    perDayCost = hospitalDetailData.perDayCost!!
                    val bcf = df.format(baseCost)
                    tv_bond?.text = "￥$bcf"

                    daysAdapter.addData(days)
                    //设置默认选中
                    if (daysAdapter.getSelectiData() == "" && days.size > 0)
                        et_custom_day?.setText(days[0])
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    // Shows the error message as a toast.
                    toast(e?.message)
                }

            })
    }

    /**
     * 提交申请托管订单
     */
    private fun toRentOrder() {
        if (TextUtils.isEmpty(et_custom_day?.text)) {
            if (!TextUtils.isEmpty(daysAdapter.getSelectiData())) {
                if (daysAdapter.getSelectiData() == "自定义") {
                    toast("请输入自定义天数")
                    return
                }
            }
        }
        if (TextUtils.isEmpty(daysAdapter.getSelectiData())) {
            toast("请选择天数")
            return
        }
        if (daysAdapter.getSelectiData() == "自定义") {
            if (et_custom_day?.text.toString().toInt() <= 0) {
                toast("请输入正确的自定义天数")
                return
            }
        }
        if (TextUtils.isEmpty(et_real_name?.text)) {
            toast("请输入真实姓名")
            return
        }
        if (TextUtils.isEmpty(et_phone?.getText().toString().trim())) {
            toast("请输入紧急联系人手机号码")
            return
        }
        if (!RxRegTool.isMobile(et_phone?.getText().toString().trim())) {
            toast("请填写正确的手机号码")
            return
        }

        // Sent as 1 when the on-site pickup box is checked and 0 otherwise.
        val offlineCollect = if (cb_offline_collect?.isChecked == true) 1 else 0

        // For the custom entry the typed number is used; otherwise the selected label itself is
        // parsed as the day count.
        val realDays = if (daysAdapter.getSelectiData() == "自定义") {
            et_custom_day?.text.toString().toInt()
        }else
            daysAdapter.getSelectiData()!!.toInt()

        //实际费用
        val cost = if (isSeleDayType) {
            // Per-day mode: for example base 100 plus 7 × 2.5 gives "117.5".
            df.format((hospitalDetailData?.baseCost ?: 0f) +  realDays * (hospitalDetailData?.perDayCost as Float))
        }else {
            var realPrice = ""
            // Fixed-price mode requires an entry whose name matches realDays, otherwise it stops
            // with a toast. If daysChoData is null, the cost is sent as "0".
            if (daysChoData != null) {
                for (day in daysChoData!!) {
                    if (day.name == realDays.toString()) {
                        realPrice = day.value
                        break
                    }
                }
                if (realPrice.isEmpty()) {
                    toast("请选择天数")
                    return
                }
                df.format((hospitalDetailData?.baseCost ?: 0f) + realPrice.toFloat())
            }else {
                "0"
            }
        }

        //发送申请托管订单

        EasyHttp.post(this)
            .api(RentOrderApi(null,realDays,cost.toFloat(),offlineCollect,selectPayType,et_real_name?.text.toString(),et_phone?.text.toString()))
            .request(object : HttpCallback<HttpData<VipOrderData>>(this) {
                override fun onStart(call: Call?) {
                    super.onStart(call)
                    showDialog("提交中...")
                }

                override fun onEnd(call: Call?) {
                    super.onEnd(call)
                    hideDialog()
                }

                // A missing order body stops here with a toast, before any payment starts.
                override fun onSucceed(data: HttpData<VipOrderData>) {
                    val orderData = data.data
                    if (orderData == null) {
                        toast("订单提交异常，暂时无法支付")
                        return
                    }
                    toast("订单提交成功")

                    // Payment type is passed as "1" or "2", matching selectPayType.
                    val payUtil = PayUtil(this@RequestServiceActivity, orderData.orderId,"rent")
                    payUtil.toAliOrWxPay(selectPayType.toString())
                }

                // On failure, only the base callback's behaviour applies; unlike the detail
                // request, no toast is added here.
                override fun onFail(e: Exception?) {
                    super.onFail(e)
                }
            })
    }
}
