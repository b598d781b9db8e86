/*
 * Shows the device, order number, hospital and monitoring type of one enabled order, which start
 * passes in as a Parcelable extra and onCreate reads once to fill four text views.
 */
package com.pelnonix.yunwei.modules.fetalHeart.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.pelnonix.lib_base.ext.dismissLoading
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.modules.mall.data.EnableOrder

/**
 * 设备详情：当前启用的胎心监测服务对应的设备、订单和医院。
 */
class BleDeviceDetailActivity : AppCompatActivity() {

    companion object {
        /**
         * Extra key shared by start and onCreate.
         */
        private const val ENABLE_ORDER = "enable_order"

        fun start(context: Context, enableOrder: EnableOrder) {
            context.startActivity(Intent(context, BleDeviceDetailActivity::class.java).putExtra(ENABLE_ORDER, enableOrder))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fetal_activity_device_detail)
        // The list screen shows loading while it stops the scan before opening this page.
        dismissLoading()
        // Null when the activity is started without the extra; each field below then falls back to
        // its default text.
        val order = intent.getParcelableExtra<EnableOrder>(ENABLE_ORDER)
        findViewById<TextView>(R.id.tv_device_name).text = order?.equipmentNo ?: "未绑定设备"
        findViewById<TextView>(R.id.tv_order_code).text = order?.orderNo ?: ""
        findViewById<TextView>(R.id.tv_hospital_name).text = order?.hospitalName ?: ""
        // Any inHospital other than 1, including null, shows out-of-hospital monitoring.
        findViewById<TextView>(R.id.tv_type).text = if (order?.inHospital == 1) "院内监测" else "院外监测"
    }
}
