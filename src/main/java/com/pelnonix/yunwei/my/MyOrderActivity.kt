/*
 * A menu screen with two setting rows that each open an order list: the sb_huangdan row opens
 * RentOrderActivity and the sb_vip row opens VipOrderActivity.
 */
package com.pelnonix.yunwei.my

import android.view.View
import com.hjq.widget.layout.SettingBar
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.AppActivity
import com.pelnonix.yunwei.vip.VipOrderActivity
import com.pelnonix.yunwei.vipl.RentOrderActivity

class MyOrderActivity : AppActivity() {

    private val sb_huangdan : SettingBar? by lazy { findViewById(R.id.sb_huangdan) }

    private val sb_vip : SettingBar? by lazy { findViewById(R.id.sb_vip) }

    override fun getLayoutId() = R.layout.activity_my_order

    override fun initData() {
    }

    override fun initView() {
        setOnClickListener(sb_huangdan,sb_vip)
    }

    /**
     * Clicks from the two rows registered in initView arrive here; any other view gets only the
     * base handling.
     */
    override fun onClick(view: View) {
        super.onClick(view)
        if(view == sb_huangdan){
            startActivity(RentOrderActivity::class.java)
        }else if(view == sb_vip){
            startActivity(VipOrderActivity::class.java)
        }
    }
}
