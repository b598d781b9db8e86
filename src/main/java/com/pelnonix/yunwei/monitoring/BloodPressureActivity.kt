/*
 * Shows the blood pressure layout, and its one button opens BloodPressureDetailActivity; initData
 * is left empty, so this screen loads no data of its own.
 */
package com.pelnonix.yunwei.monitoring

import com.hjq.shape.view.ShapeTextView
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.AppActivity

class BloodPressureActivity : AppActivity() {

    private val btn by lazy { findViewById<ShapeTextView>(R.id.tv_ask_doctor) }

    override fun getLayoutId(): Int {
        return R.layout.activity_blood_pressure
    }

    override fun initView() {
        btn?.setOnClickListener { startActivity(BloodPressureDetailActivity::class.java) }
    }

    override fun initData() {
    }
}
