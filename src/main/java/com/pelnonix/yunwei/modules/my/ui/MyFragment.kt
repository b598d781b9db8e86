/*
 * Builds the profile tab. Each entry view opens its own screen, and the header follows the shared
 * user state in App.appViewModel through ProfileBinder. MyViewModel reloads the per-status order
 * counts in three cases: on the first lazy load, on any activity result, and when the page is
 * shown again after being hidden. This keeps the counts current after the screens it launched have
 * changed them.
 */
package com.pelnonix.yunwei.modules.my.ui

import android.content.Intent
import android.net.Uri
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.pelnonix.lib_base.ext.setNoRepeatClick
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.base.App
import com.pelnonix.yunwei.base.BaseFragment
import com.pelnonix.yunwei.databinding.FragmentMyBinding
import com.pelnonix.yunwei.manager.permission.PermissionManager
import com.pelnonix.yunwei.modules.file.ui.PregnantStateActivity
import com.pelnonix.yunwei.modules.mall.ui.OrderListActivity
import com.pelnonix.yunwei.modules.my.viewmodel.MyViewModel
import app.profile.ProfileBinder
import hospital.listeners.HospitalScrollListener
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import kotlin.jvm.internal.Ref

class MyFragment : BaseFragment<MyViewModel, FragmentMyBinding>(R.layout.fragment_my) {
    companion object {
    }


    override fun initView() {
        // These are the avatar load settings. The placeholder shows until the image arrives, and
        // the image is center-cropped and then clipped to a circle. Memory caching stays on but
        // nothing is written to the disk cache, so after a memory-cache miss the avatar is fetched
        // from its source again.
        val options = RequestOptions()
            .placeholder(R.mipmap.icon_avatar_default)
            .centerCrop()
            .transform(CircleCrop())
            .skipMemoryCache(false)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
        // Each listed view goes through one no-repeat click handler, and the when below dispatches
        // on the clicked view. A view listed here without a matching branch is clickable but does
        // nothing.
        setNoRepeatClick(
            mBinding.clUserInfo,mBinding.tvOrderAll,
            mBinding.clWaitPay,mBinding.clWaitEnable,
            mBinding.clEnable,mBinding.clOther,
            mBinding.tvFetalRecord,
            mBinding.tvDevice,
            mBinding.tvSet,
            mBinding.tvCallPhone,mBinding.tvBabyInfo,
            mBinding.tvFeedback, mBinding.tvPregnantState
        ) {
            when (it) {
                mBinding.clUserInfo -> MyCompleteFileActivity.start(requireContext())
                mBinding.tvOrderAll -> OrderListActivity.start(requireContext())
                // The four status entries open the order list with the values 1 through 4, in the
                // order listed. The all-orders entry uses the call without a value.
                mBinding.clWaitPay -> OrderListActivity.start(requireContext(),1)
                mBinding.clWaitEnable -> OrderListActivity.start(requireContext(),2)
                mBinding.clEnable -> OrderListActivity.start(requireContext(),3)
                mBinding.clOther -> OrderListActivity.start(requireContext(),4)
                mBinding.tvFetalRecord -> MyMonitoringRecordActivity.start(requireContext())
                mBinding.tvDevice -> MyEquipmentActivity.start(requireContext())
                mBinding.tvSet -> MySetActivity.start(requireContext())
                // Only the second callback does anything: it opens the dialer prefilled with the
                // text that tvCallPhone currently shows. The first callback is empty.
                mBinding.tvCallPhone -> PermissionManager.requestCallPermissions(requireActivity(), {}, {
                    requireActivity().startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:${mBinding.tvCallPhone.text.toString()}")))
                })
                mBinding.tvBabyInfo -> MyBabyActivity.start(requireContext())
                mBinding.tvFeedback -> MyFeedBackActivity.start(requireContext())
                mBinding.tvPregnantState -> PregnantStateActivity.start(requireContext(),true)
            }
        }

        // The avatar options reach ProfileBinder inside a Ref.ObjectRef holder. The observer is
        // bound to viewLifecycleOwner, so it stops once the view is destroyed.
        App.appViewModel.userEvent.observe(viewLifecycleOwner, ProfileBinder(mBinding,this,Ref.ObjectRef<RequestOptions>().also { it.element = options }))

        mBinding.scrollView.setOnScrollChangeListener(HospitalScrollListener(this,mBinding,1))
    }

    override fun lazyLoadData() {
        super.lazyLoadData()
        mViewModel.getOrderStatusNumber()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mViewModel.getOrderStatusNumber()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) mViewModel.getOrderStatusNumber()
    }
}
