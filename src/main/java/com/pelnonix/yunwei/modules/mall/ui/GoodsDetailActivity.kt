/*
 * Shows one goods item: the goods id comes from the launching intent, GoodsDetailViewModel loads
 * the item, and on success a non-scrolling list is filled with the view model's bottomImgUrlList.
 * A loading dialog covers the request, and a failure closes the screen. The buy button passes the
 * loaded goodsDetail value and the view model's orderId to OrderEditActivity.
 */
package com.pelnonix.yunwei.modules.mall.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.pelnonix.lib_base.ext.dismissLoading
import com.pelnonix.lib_base.ext.setNoRepeatClick
import com.pelnonix.lib_base.ext.showLoading
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.base.App
import com.pelnonix.yunwei.base.BaseActivity
import com.pelnonix.yunwei.data.bean.Hospital
import com.pelnonix.yunwei.databinding.MallActivityGoodsDetailBinding
import com.pelnonix.yunwei.modules.mall.adapter.GoodsDetailAdapter
import com.pelnonix.yunwei.modules.mall.viewmodel.GoodsDetailViewModel

/**
 * 备注：商品详情
 *
 */

class GoodsDetailActivity : BaseActivity<GoodsDetailViewModel, MallActivityGoodsDetailBinding>(
    R.layout.mall_activity_goods_detail
) {

    companion object Launcher {
        val launcher get() = this

        /**
         * A null goodsId is still put under "goods_id", so initView reads null both here and when
         * the extra is absent.
         */
        fun start(context: Context, goodsId: String?) {
            val intent = Intent(context, GoodsDetailActivity::class.java)
            intent.putExtra("goods_id", goodsId)
            context.startActivity(intent)
        }
    }

    private val mAdapter by lazy { GoodsDetailAdapter() }

    override fun initImmersionBar() {
        with(ImmersionBar.with(this)) {
            statusBarDarkFont(true)
            navigationBarColor(R.color.global_color_bg)
            init()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun createObserve() {
        super.createObserve()
        mViewModel.goodsDetail.observe(this) { }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // May be null; it is passed unchanged to getGoodsDetail.
        val goodsId: String? = intent.getStringExtra("goods_id")
        mBinding.tvHospitalName.text =
            (App.appViewModel.hospitalEvent.value as Hospital?)?.hospitalInfo?.hospitalName

        // goodsDetail.value is read at click time, so a tap before the request succeeds passes
        // null to OrderEditActivity.
        setNoRepeatClick(mBinding.tvBuy) {
            showLoading(this@GoodsDetailActivity, "")
            OrderEditActivity.start(this, mViewModel.goodsDetail.value, mViewModel.orderId)
            dismissLoading()
        }
        with(mBinding.rvGoodsDetail) {
            // Overriding canScrollVertically to return false means this RecyclerView never scrolls
            // its rows by itself.
            layoutManager = object : LinearLayoutManager(context) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            isFocusable = false
            mAdapter.animationEnable = false
            mAdapter.loadMoreModule.isEnableLoadMore = false
            adapter = mAdapter
        }

        showLoading(this, "请求网络中")
        // The success callback replaces the whole list in one setList call, which is why load-more
        // stays off. The failed callback dismisses the dialog and then finishes the activity.
        mViewModel.getGoodsDetail(goodsId, success = {
            mAdapter.setList(mViewModel.bottomImgUrlList)
            dismissLoading()
        }, failed = {
            dismissLoading()
            finish()
        })
    }

}
