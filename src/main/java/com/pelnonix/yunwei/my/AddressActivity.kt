/*
 * Lets the user pick a province, city and area in a dialog, type a detail address and a postal
 * code, save them to the server, and hand them back to the caller. start() puts the five current
 * values into intent extras under the companion keys and registers a result callback. initData
 * reads the same keys back to prefill the screen, and the dialog replaces the region fields.
 * toSave() checks the inputs, posts them, and on success returns the values under those same keys
 * with RESULT_OK. Input and result share one set of keys, so they must stay matched.
 */
package com.pelnonix.yunwei.my

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import com.hjq.base.BaseActivity
import com.hjq.base.BaseDialog
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.shape.view.ShapeTextView
import com.hjq.widget.layout.SettingBar
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.AppActivity
import com.pelnonix.yunwei.http.model.HttpData
import com.pelnonix.yunwei.my.model.saveAddress
import com.pelnonix.yunwei.ui.dialog.AddressDialog

class AddressActivity : AppActivity() {

    companion object {
        private const val PROVINCE_SELECT = "province_select"
        private const val CITY_SELECT = "city_select"
        private const val AREA_SELECT = "area_select"
        private const val ADDRESS_SELECT = "address_select"
        private const val POSTAL_CODE_SELECT = "postal_code_select"

        /**
         * The listener is told about a result only when the returned Intent is non-null. A result
         * with null data calls neither onSucceed nor onCancel.
         */
        fun start(activity: BaseActivity, province: String, city: String, area: String, address: String, postal: String, listener: OnRegisterListener?) {
            val intent = Intent(activity, AddressActivity::class.java)
            intent.putExtra(PROVINCE_SELECT, province)
            intent.putExtra(CITY_SELECT, city)
            intent.putExtra(AREA_SELECT, area)
            intent.putExtra(ADDRESS_SELECT, address)
            intent.putExtra(POSTAL_CODE_SELECT, postal)
            activity.startActivityForResult(intent, object : BaseActivity.OnActivityCallback {
                override fun onActivityResult(resultCode: Int, data: Intent?) {
                    if (listener != null && data != null) {
                        // Any non-OK code that still carries data is reported as a cancel.
                        if (resultCode == Activity.RESULT_OK) {
                            listener.onSucceed(
                                data.getStringExtra(PROVINCE_SELECT),
                                data.getStringExtra(CITY_SELECT),
                                data.getStringExtra(AREA_SELECT),
                                data.getStringExtra(ADDRESS_SELECT),
                                data.getStringExtra(POSTAL_CODE_SELECT),
                            )
                        } else {
                            listener.onCancel()
                        }
                    }
                }
            })
        }
    }

    private val sb_city: SettingBar? by lazy { findViewById(R.id.sb_city) }
    private val et_address: EditText? by lazy { findViewById(R.id.et_address) }
    private val et_postal_code: EditText? by lazy { findViewById(R.id.et_postal_code) }
    private val tv_save: ShapeTextView? by lazy { findViewById(R.id.tv_save) }

    /**
     * These hold the selected region. They start from the extras, change only through the dialog,
     * and toSave needs all three to be non-empty.
     */
    var province = ""
    var city = ""
    var area = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_address
    }

    override fun initView() {
        setOnClickListener(sb_city, tv_save)
    }

    override fun initData() {
        province = getString(PROVINCE_SELECT) ?: ""
        city = getString(CITY_SELECT) ?: ""
        area = getString(AREA_SELECT) ?: ""
        // The parts are joined with no separator, so "A", "B" and "C" show as "ABC".
        sb_city?.setRightText(province + city + area)
        et_address?.setText(getString(ADDRESS_SELECT))
        et_postal_code?.setText(getString(POSTAL_CODE_SELECT))
    }

    override fun onClick(view: View) {
        super.onClick(view)
        if (view == sb_city) {
            // The dialog is seeded with the current province and city, but not the area.
            AddressDialog.Builder(this)
                .setProvince(province)
                .setCity(city)
                .setListener(object : AddressDialog.OnListener {

                    override fun onSelected(dialog: BaseDialog, province: String, city: String, area: String) {
                        sb_city?.let {
                            val address = "$province$city$area"
                            // The check compares the joined text. A pick whose joined text equals
                            // what is already shown leaves the fields untouched.
                            if (it.getRightText() != address) {
                                this@AddressActivity.province = province
                                this@AddressActivity.city = city
                                this@AddressActivity.area = area
                                it.setRightText(address)
                            }
                        }
                    }
                }).show()
        } else if (view == tv_save) {
            toSave()
        }
    }

    private fun toSave() {
        // The checks run as region, then detail address, then postal code. The first one that
        // fails shows a prompt and returns before any request is sent.
        if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city) || TextUtils.isEmpty(area)) {
            toast("请选择省市区地址")
            return
        }
        if (TextUtils.isEmpty(et_address?.text.toString())) {
            toast("请输入详细地址")
            return
        }
        if (TextUtils.isEmpty(et_postal_code?.text.toString())) {
            toast("请输入邮政编码")
            return
        }
        EasyHttp.post(this)
            .api(saveAddress(province, city, area, et_address?.text.toString(), et_postal_code?.text.toString()))
            .request(object : HttpCallback<HttpData<String>>(this) {
                // The result intent reuses the keys that start() reads, so the caller receives the
                // saved values, not the ones it passed in.
                override fun onSucceed(data: HttpData<String>) {
                    toast(data.message)
                    val intent = Intent()
                    intent.putExtra(PROVINCE_SELECT, province)
                    intent.putExtra(CITY_SELECT, city)
                    intent.putExtra(AREA_SELECT, area)
                    intent.putExtra(ADDRESS_SELECT, et_address?.text.toString())
                    intent.putExtra(POSTAL_CODE_SELECT, et_postal_code?.text.toString())
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }

                // On failure the activity stays open, which lets the user retry the save.
                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    toast(e?.message)
                }
            })
    }

    interface OnRegisterListener {

        fun onSucceed(province: String?, city: String?, area: String?, address: String?, postalCode: String?)

        /**
         * onCancel has an empty default, so implementers only need to supply onSucceed.
         */
        fun onCancel() {}
    }
}
