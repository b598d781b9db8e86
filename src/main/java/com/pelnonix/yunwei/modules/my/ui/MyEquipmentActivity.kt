/*
 * Equipment list screen: a RecyclerView backed by MyEquipmentAdapter, inside a pull-to-refresh
 * layout. loadEquipment shows the refresh spinner, turns off load-more and asks the view model for
 * the user's equipment. The listEquipment results go to ActivityObserver with 3, and
 * pull-to-refresh goes through RefreshListener with 1. A request error stops the spinner and shows
 * an error view only when the list holds no data.
 */
package com.pelnonix.yunwei.modules.my.ui

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.pelnonix.lib_base.ext.createErrorView
import com.pelnonix.lib_base.ext.setRefreshColors
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.base.BaseActivity
import com.pelnonix.yunwei.databinding.MyAcitvityEquipmentBinding
import com.pelnonix.yunwei.modules.my.adapter.MyEquipmentAdapter
import com.pelnonix.yunwei.modules.my.viewmodel.MyEquipmentViewModel
import listener.ActivityObserver
import listener.RefreshListener
import android.content.Context
import android.content.Intent

class MyEquipmentActivity :
    BaseActivity<MyEquipmentViewModel, MyAcitvityEquipmentBinding>(R.layout.my_acitvity_equipment) {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MyEquipmentActivity::class.java))
        }
    }

    /**
     * Created lazily on first use, in initView, and the same instance is kept for the activity's
     * lifetime.
     */
    private val mAdapter: MyEquipmentAdapter by lazy {
        MyEquipmentAdapter()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun createObserve() {
        super.createObserve()
        mViewModel.listEquipment.observe(this, ActivityObserver(this, 3))
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.app_background)
            .init()
    }

    /**
     * Can be called again for a reload. Load-more stays off because the whole list is fetched in
     * one request.
     */
    fun loadEquipment() {
        mBinding.refreshLayout.isRefreshing = true
        mAdapter.loadMoreModule.isEnableLoadMore = false
        mViewModel.getUserEquipmentList()
    }

    override fun initView(savedInstanceState: Bundle?) {
        mBinding.apply {
            equipmentList.run {
                layoutManager = LinearLayoutManager(context)
                mAdapter.apply {
                    animationEnable = false
                    // Load-more is off from the start; the list is filled only through
                    // getUserEquipmentList.
                    loadMoreModule.isEnableLoadMore = false
                }
                adapter = mAdapter
            }

            refreshLayout.run {
                setRefreshColors()
                setOnRefreshListener(RefreshListener(this@MyEquipmentActivity, 1))
            }
        }
        // The first load runs after the adapter and refresh layout are set up, so the spinner and
        // results have views to update.
        loadEquipment()
    }

    override fun requestError(errorMsg: String?) {
        super.requestError(errorMsg)
        // The spinner is stopped on every error, whether or not the error view is then set.
        mBinding.refreshLayout.isRefreshing = false
        // The error view is set only when mAdapter.data is null or empty.
        if (mAdapter.data.isNullOrEmpty()) {
            mAdapter.apply {
                setEmptyView(createErrorView(recyclerView))
            }
        }
    }
}
