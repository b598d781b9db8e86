/*
 * Displays the notice text from the activity-shared VipDetailVM in a single TextView. The text is
 * refreshed each time the observed notice value changes.
 */
package com.pelnonix.yunwei.vip.fragement

import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.AppFragment
import com.pelnonix.yunwei.vip.VipDetailActivity
import com.pelnonix.yunwei.vip.viewmodel.VipDetailVM

class VipKnowFragment : AppFragment<VipDetailActivity>() {

    companion object {
        fun newInstance(): VipKnowFragment {
            return VipKnowFragment()
        }
    }

    private val textView by lazy {
        findViewById<TextView>(R.id.tv_text)
    }
    /**
     * Same activity-scoped instance as other fragments of VipDetailActivity, so they share one
     * notice source.
     */
    private val vipDetailVM by lazy {
        ViewModelProvider(attachActivity!!)[VipDetailVM::class.java]
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_vip_know
    }

    override fun initView() {

    }

    override fun initData() {
        // Registered with this fragment as lifecycle owner; each emitted value overwrites the
        // whole text.
        vipDetailVM.notice.observe(this) {
            textView?.text = it
        }
    }
}
