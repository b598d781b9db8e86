/*
 * Shows the products of a VIP item in a RecyclerView, fed by a VipDetailVM it shares with the host
 * VipDetailActivity. The view model's itemList is observed and each emission replaces the
 * adapter's data, so the fragment holds no list of its own.
 */
package com.pelnonix.yunwei.vip.fragement

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.AppFragment
import com.pelnonix.yunwei.home.adapter.VipProductAdapter
import com.pelnonix.yunwei.vip.VipDetailActivity
import com.pelnonix.yunwei.vip.viewmodel.VipDetailVM

class VipProjectFragment : AppFragment<VipDetailActivity>() {

    companion object {

        fun newInstance(): VipProjectFragment {
            return VipProjectFragment()
        }
    }


    private val recycleVipView by lazy { findViewById<RecyclerView>(R.id.recycle_product) }


    /**
     * The adapter is built from the attached activity, so it must first be touched only after the
     * fragment is attached, or the !! throws.
     */
    private val vipProductAdapter by lazy { VipProductAdapter(getAttachActivity()!!) }

    /**
     * Scoping the view model to the activity gives this fragment the same VipDetailVM instance as
     * the activity and its other fragments.
     */
    private val vipDetailVM by lazy { ViewModelProvider(getAttachActivity()!!).get(VipDetailVM::class.java)}


    override fun getLayoutId(): Int {
        return R.layout.fragment_vip_peoject
    }

    override fun initView() {
        recycleVipView?.adapter = vipProductAdapter
    }

    override fun initData() {
        // The fragment is the lifecycle owner here, so updates reach the adapter only while it is
        // active.
        vipDetailVM.itemList.observe(this) {
            // Each emission swaps in a fresh mutable copy.
            vipProductAdapter.data = it.toMutableList()
        }
    }


}
