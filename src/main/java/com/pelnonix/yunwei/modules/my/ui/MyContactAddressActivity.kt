/*
 * Contact-address editing screen. It styles the status and navigation bars with the app background
 * colour. Tapping the region row hides the keyboard and opens a three-level city picker whose
 * result is stored in contactSimpleAddress, and the clear button empties contactDetailAddress. The
 * title bar's right button is handled by MyFileClickListener with 3, and changes to the app-wide
 * contactAddress are handled by ActivityObserver with 2, tied to this activity's lifecycle.
 */
package com.pelnonix.yunwei.modules.my.ui

import android.os.Bundle
import com.gyf.immersionbar.ImmersionBar
import com.pelnonix.lib_base.ext.setNoRepeatClick
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.base.App
import com.pelnonix.yunwei.base.BaseActivity
import com.pelnonix.yunwei.databinding.MyEditAddressBinding
import com.pelnonix.yunwei.ext.hideKeyboardIfVisible
import com.pelnonix.yunwei.ext.showThreeCityPicker
import com.pelnonix.yunwei.modules.my.viewmodel.MyContactAddressViewModel
import listener.ActivityObserver

class MyContactAddressActivity :
    BaseActivity<MyContactAddressViewModel, MyEditAddressBinding>(R.layout.my_edit_address) {

    companion object {}

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .transparentStatusBar() //透明状态栏
            .statusBarDarkFont(true) //状态栏字体是深色
            .navigationBarColor(R.color.app_background) //导航栏颜色
            .statusBarColor(R.color.app_background) //状态栏颜色
            .init()
    }

    override fun initView(savedInstanceState: Bundle?) {
        mBinding.apply {
            setNoRepeatClick(clAddress, clDetailAddress, ibDetailAddressClear) {
                when (it) {
                    clAddress -> {
                        // The keyboard is closed first so it does not cover the picker.
                        hideKeyboardIfVisible(this@MyContactAddressActivity)
                        // The picker callback writes the chosen region straight into the view
                        // model field bound to the layout.
                        this@MyContactAddressActivity.showThreeCityPicker {
                            mViewModel.contactSimpleAddress.set(it)
                        }
                    }
                    ibDetailAddressClear -> mViewModel.contactDetailAddress.set("")
                }
            }
            titleBar.setOnRightClickListener(MyFileClickListener(this@MyContactAddressActivity, 3))
        }
        // The observer is registered with this activity as lifecycle owner, so it stops receiving
        // updates when the activity is destroyed.
        App.appViewModel.contactAddress.observe(this, ActivityObserver(this, 2))
    }
}
