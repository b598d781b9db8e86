/*
 * Only inflates the layout from getLayoutId, since initView and initData are both empty.
 */
package com.pelnonix.yunwei.monitoring

import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.AppActivity

class FetalHeartActivity : AppActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_fetal_heart
    }

    override fun initView() {

    }

    override fun initData() {

    }
}
