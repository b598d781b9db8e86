/*
 * Shows one tab of the mall order list, using the order type stored in the arguments by
 * newInstance. loadOrders asks OrderListViewModel for that type's orders, and the LiveData
 * observer puts the result into OrderListAdapter and stops the refresh spinner. The list reloads
 * on the first lazy load, on pull-to-refresh, on resume and after a cancel. Taps on a row's
 * buttons go to handleItemChildClick, which finds the order at that position in the ViewModel's
 * current list and acts on its status.
 */
package com.pelnonix.yunwei.modules.mall.fragment

import android.annotation.SuppressLint
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pelnonix.lib_base.ext.createErrorView
import com.pelnonix.lib_base.ext.dismissLoading
import com.pelnonix.lib_base.ext.setRefreshColors
import com.pelnonix.lib_base.ext.showLoading
import com.pelnonix.lib_base.ext.showOrderCancelDialog
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.base.BaseFragment
import com.pelnonix.yunwei.databinding.MallFragmentOrderListBinding
import com.pelnonix.yunwei.ext.showRenewalGoodsDialog
import com.pelnonix.yunwei.modules.mall.adapter.OrderListAdapter
import com.pelnonix.yunwei.modules.mall.ui.GoodsDetailActivity
import com.pelnonix.yunwei.modules.mall.ui.OrderDetailReadyPayActivity
import com.pelnonix.yunwei.modules.mall.ui.OrderEditActivity
import com.pelnonix.yunwei.modules.mall.viewmodel.OrderListViewModel
import android.os.Bundle

class OrderFragment : BaseFragment<OrderListViewModel, MallFragmentOrderListBinding>(R.layout.mall_fragment_order_list) {

    val mAdapter by lazy { OrderListAdapter() }

    @SuppressLint("NotifyDataSetChanged")
    override fun createObserve() {
        super.createObserve()

        mViewModel.orderListLiveData.observe(this) {
            mBinding.swipeRefresh.isRefreshing = false
            // setList replaces the whole adapter list, so adapter rows and orderListLiveData.value
            // keep the same positions; handleItemChildClick relies on this.
            mAdapter.setList(it)
        }
    }

    override fun initView() {
        mBinding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)

            mAdapter.apply {
                animationEnable = false
                addChildClickViewIds(R.id.tv_left_btn, R.id.tv_right_btn)
                setOnItemChildClickListener(this@OrderFragment::handleItemChildClick)
            }
            adapter = mAdapter
        }

        mBinding.swipeRefresh.apply {
            setRefreshColors()
            setOnRefreshListener { loadOrders() }
        }
    }

    override fun lazyLoadData() {
        super.lazyLoadData()

        loadOrders()
    }

    private fun loadOrders() {
        mBinding.swipeRefresh.isRefreshing = true
        // Load-more is off because each request fills the whole list at once through setList.
        mAdapter.loadMoreModule.isEnableLoadMore = false

        arguments?.let {
            // getInt returns 0 when the key is absent. The value -10 selects the call with no type
            // argument, and any other value is passed on as the type.
            val orderTypeId = it.getInt("order_type_id")
            if(orderTypeId == -10) {
                mViewModel.orderListForApp()
            } else {
                mViewModel.orderListForApp(orderTypeId)
            }
        }
    }

    override fun onResume() {
        // Reloads on every resume unless awaitingResume from BaseFragment is set.
        if(!awaitingResume) {
            loadOrders()
        }

        super.onResume()
    }

    override fun requestError(errorMessage: String?) {
        super.requestError(errorMessage)

        mBinding.swipeRefresh.isRefreshing = false
        mAdapter.also {
            // The error view replaces only an empty list, so rows already on screen stay visible
            // after a failed refresh.
            if(it.data.isNullOrEmpty()) {
                it.setEmptyView(createErrorView(it.recyclerView))
            }
        }
    }

    private fun handleItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when(view.id) {
            R.id.tv_left_btn -> {
                // The first lambda runs on confirm: it cancels the tapped order, then hides the
                // loading view and reloads the list.
                showOrderCancelDialog ({
                    val orderId = mViewModel.orderListLiveData.value?.get(position)?.id
                    showLoading("请求网络中")
                    mViewModel.cancelOrder(orderId) {
                        dismissLoading()
                        loadOrders()
                    }
                }, { }, resources.getColor(R.color.md_red_700))
            }
            R.id.tv_right_btn -> {
                mViewModel.orderListLiveData.value?.get(position)?.status?.let {
                    // Statuses other than 0, -1 and 2 do nothing, and a null status or a missing
                    // list skips the whole branch.
                    when(it) {
                        0 -> {
                            val orderId = mViewModel.orderListLiveData.value?.get(position)?.id
                            OrderDetailReadyPayActivity.launcher.start(mAdapter.context, orderId)
                        }
                        -1 -> {
                            val goodsId = mViewModel.orderListLiveData.value?.get(position)?.goodsId
                            GoodsDetailActivity.launcher.start(requireContext(), goodsId)
                        }
                        2 -> {
                            val orderId = mViewModel.orderListLiveData.value?.get(position)?.id

                            // The renewal goods are fetched first. Confirming the dialog then
                            // opens the edit screen with the renewal goods id and this row's order
                            // id.
                            mViewModel.getRenewalGoods {
                                showRenewalGoodsDialog({
                                    OrderEditActivity.launcher.start(requireContext(), it?.id, orderId)
                                }, it)
                            }
                        }
                    }
                }
            }
        }
    }

    companion object {
        fun newInstance(orderTypeId: Int) = OrderFragment().apply {
            arguments = Bundle().apply { putInt("order_type_id", orderTypeId) }
        }

        /**
         * Lets code outside the fragment run the same click routing as a tap on one of a row's
         * buttons.
         */
        fun onOrderItemChildClick(fragment: OrderFragment, adapter: OrderListAdapter, adapterView: BaseQuickAdapter<*, *>, view: View, position: Int) =
            fragment.handleItemChildClick(adapterView, view, position)
    }
}
