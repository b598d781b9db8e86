/*
 * Provides a screen that inflates a fixed layout and is opened through a helper that passes one
 * integer under a single extra key.
 */
package com.pelnonix.yunwei.home

import android.content.Context
import android.content.Intent

import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.AppActivity

class InformationPerfectionActivity : AppActivity() {

    companion object {

        // 怀孕状态
        private const val PREGNANT_STATUS = "pregnant_status"

        /**
         * Stores orderState under PREGNANT_STATUS and starts the screen from the given context; no
         * new-task flag is set.
         */
        fun start(context: Context, orderState: Int) {
            val intent = Intent(context, InformationPerfectionActivity::class.java)
            intent.putExtra(PREGNANT_STATUS, orderState)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_infomation_perfection
    }

    override fun initView() {
    }

    override fun initData() {
    }
}
