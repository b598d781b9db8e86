package com.pelnonix.yunwei.monitoring

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.base.BaseAdapter
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.AppActivity
import com.pelnonix.yunwei.home.monitor.HuangdanMonitorActivity
import com.pelnonix.yunwei.monitoring.adapter.HealthDataAdapter
import com.pelnonix.yunwei.monitoring.bean.HealthDataBean

/**
 * 健康数据: the health monitoring entries in two columns; a tap opens the entry's screen.
 */
class HealthDetailActivity : AppActivity() {

    private val recyclerView: RecyclerView? by lazy { findViewById(R.id.rv_health_data) }
    private val adapter by lazy { HealthDataAdapter(this) }

    override fun getLayoutId(): Int {
        return R.layout.activity_health_detail
    }

    override fun initView() {
        setTitle("健康数据")
        adapter.setOnItemClickListener(object : BaseAdapter.OnItemClickListener {
            override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
                when (adapter.getItem(position).title) {
                    "黄疸监测" -> startActivity(HuangdanMonitorActivity::class.java)
                    "胎心监护" -> startActivity(FetalHeartActivity::class.java)
                    "血糖监测" -> BloodGlucoseActivity.start(
                        this@HealthDetailActivity,
                        "血糖监测",
                        "请输入血糖值(单位：mmol/L)",
                        R.mipmap.glucose_warn
                    )
                    "血压监测" -> startActivity(BloodPressureActivity::class.java)
                }
            }
        })
        recyclerView?.layoutManager = GridLayoutManager(this, 2)
        recyclerView?.adapter = adapter
    }

    override fun initData() {
        adapter.setData(
            mutableListOf(
                HealthDataBean("黄疸监测", R.drawable.icon_index_hdjc),
                HealthDataBean("胎心监护", R.drawable.icon_index_txjh),
                HealthDataBean("血糖监测", R.drawable.icon_index_xtjc),
                HealthDataBean("血压监测", R.drawable.icon_index_xyjc)
            )
        )
    }
}
