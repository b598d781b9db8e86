package com.pelnonix.yunwei.monitoring

import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.monitoring.adapter.PressureDetailAdapter

/**
 * Blood pressure detail opened from BloodPressureActivity: its reference pictures in three columns.
 */
class BloodPressureDetailActivity :
    GridListActivity(R.layout.activity_blood_pressure_detail, R.id.rv_pressure_detail, "血压监测", 3) {

    override val adapter by lazy { PressureDetailAdapter(this) }

    override fun initData() {
        adapter.setData(mutableListOf(R.mipmap.pressure_warn))
    }
}
