/*
 * Shows a web page inside an AgentWeb view placed in the layout's flContainer, with the page title
 * in titleLayout. Callers open it through start, which puts the URL and title into the intent.
 * initView reads both back, builds the AgentWeb view, loads the URL and shows the passed title
 * until the page reports its own through the chrome client. The lifecycle overrides hand pause,
 * resume and destroy to AgentWeb's web lifecycle, so they rely on mAgentWeb having been set in
 * initView.
 */
package com.pelnonix.yunwei.modules.web

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.widget.FrameLayout


import com.gyf.immersionbar.ImmersionBar
import com.just.agentweb.AgentWeb
import com.just.agentweb.WebChromeClient
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.base.BaseActivity
import com.pelnonix.yunwei.databinding.CommonActivityWebBinding
import com.pelnonix.yunwei.modules.web.viewmodel.WebViewModel


class WebActivity : BaseActivity<WebViewModel, CommonActivityWebBinding>(R.layout.common_activity_web) {

    companion object launcher {
        /**
         * The extra keys here must match the ones initView reads.
         */
        fun start(context: Context, url: String, title: String?) {
            context.startActivity(Intent(context, WebActivity::class.java).apply {
                putExtra("extra_url", url)
                putExtra("extra_title", title)
            })
        }
    }

    private lateinit var mUrl: String
    private lateinit var mTitle: String
    private lateinit var mAgentWeb: AgentWeb

    override fun initImmersionBar() {
        ImmersionBar.with(this).apply {
            fitsSystemWindows(true)
            statusBarDarkFont(true)
            statusBarColor(2131099920)
            navigationBarColor(R.color.colorWhite)
        }.init()
    }

    override fun initView(savedInstanceState: Bundle?) {
        intent.apply {
            // Both extras are read with non-null assertions, so the intent has to carry each of
            // them.
            mUrl = getStringExtra("extra_url")!!
            mTitle = getStringExtra("extra_title")!!
        }
        // Match-parent layout params (-1, -1) make the web view fill flContainer; go(mUrl) starts
        // loading at once.
        mAgentWeb = AgentWeb.with(this)
            .setAgentWebParent(mBinding.flContainer, FrameLayout.LayoutParams(-1, -1))
            .useDefaultIndicator()
            .setWebChromeClient(object : WebChromeClient() {
                override fun onReceivedTitle(view: WebView?, title: String?) {
                    super.onReceivedTitle(view, title)
                    // A null page title becomes an empty string, which also replaces the title
                    // that came in the intent.
                    mTitle = title ?: ""
                    mBinding.titleLayout.setTitle(mTitle)
                }
            })
            .createAgentWeb()
            .ready()
            .go(mUrl)
        // Shows the intent's title at once; onReceivedTitle overwrites it when the page supplies
        // one.
        mBinding.titleLayout.setTitle(mTitle)
    }

    override fun onDestroy() {
        // Resumes the timers paused in onPause, then loads a blank page and destroys the WebView.
        mAgentWeb.webLifeCycle.onDestroy()
        super.onDestroy()
    }

    override fun onPause() {
        // Pauses the page and the process-wide WebView timers.
        mAgentWeb.webLifeCycle.onPause()
        super.onPause()
    }

    override fun onResume() {
        // The page is resumed before the base class resumes, the same order onPause uses before
        // super.onPause.
        mAgentWeb.webLifeCycle.onResume()
        super.onResume()
    }
}
