package com.pelnonix.yunwei.monitoring

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.AppActivity
import com.pelnonix.yunwei.monitoring.adapter.PressureDetailAdapter

/**
 * Blood pressure detail opened from BloodPressureActivity: its reference pictures in three columns.
 */
class BloodPressureDetailActivity : AppActivity() {

    private val recyclerView: RecyclerView? by lazy { findViewById(R.id.rv_pressure_detail) }
    private val adapter by lazy { PressureDetailAdapter(this) }

    override fun getLayoutId(): Int {
        return R.layout.activity_blood_pressure_detail
    }

    override fun initView() {
        setTitle("血压监测")
        recyclerView?.layoutManager = GridLayoutManager(this, 3)
        recyclerView?.adapter = adapter
    }

    override fun initData() {
        adapter.setData(mutableListOf(R.mipmap.pressure_warn))
    }
}
