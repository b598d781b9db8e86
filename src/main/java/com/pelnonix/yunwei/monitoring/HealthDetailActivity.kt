/*
 * Defines a base screen that is one grid list, and the health-data menu built on it.
 * GridListActivity takes the layout, list id, title and column count through its constructor; its
 * initView sets the title and gives the list a GridLayoutManager and the subclass adapter.
 * HealthDetailActivity fills its adapter with four entries in initData and, in initView, installs
 * a click listener that routes on the tapped entry's title before calling the base initView.
 */
package com.pelnonix.yunwei.monitoring

import android.view.View
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.base.BaseAdapter
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.AppActivity
import com.pelnonix.yunwei.home.monitor.HuangdanMonitorActivity
import com.pelnonix.yunwei.monitoring.adapter.HealthDataAdapter
import com.pelnonix.yunwei.monitoring.bean.HealthDataBean

/**
 * A screen titled [screenTitle] that is one grid list: [listId] in [layoutRes] shows [adapter] in
 * [columns] columns.
 */
abstract class GridListActivity(
    @LayoutRes private val layoutRes: Int,
    @IdRes private val listId: Int,
    private val screenTitle: String,
    private val columns: Int,
) : AppActivity() {

    /**
     * Read in initView, so subclasses must have it ready by then; a lazy delegate meets this.
     */
    protected abstract val adapter: RecyclerView.Adapter<*>

    override fun getLayoutId(): Int = layoutRes

    override fun initView() {
        setTitle(screenTitle)
        // Nullable lookup: if the layout lacks listId, no manager or adapter is set and the screen
        // shows no list.
        val recyclerView: RecyclerView? = findViewById(listId)
        recyclerView?.layoutManager = GridLayoutManager(this, columns)
        recyclerView?.adapter = adapter
    }
}

/**
 * 健康数据: the health monitoring entries in two columns; a tap opens the entry's screen.
 */
class HealthDetailActivity : GridListActivity(R.layout.activity_health_detail, R.id.rv_health_data, "健康数据", 2) {

    override val adapter by lazy { HealthDataAdapter(this) }

    override fun initView() {
        // set before the list takes the adapter
        adapter.setOnItemClickListener(object : BaseAdapter.OnItemClickListener {
            override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
                // Routing keys on the title text, so a title changed in initData must change here
                // too; an unmatched title does nothing.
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
        super.initView()
    }

    override fun initData() {
        // This order is the grid order: with two columns, jaundice and fetal heart form the first
        // row.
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
