package com.pelnonix.yunwei.modules.web

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout

import androidx.collection.ArrayMap

import com.gyf.immersionbar.ImmersionBar
import com.just.agentweb.AgentWeb
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.base.BaseActivity
import com.pelnonix.yunwei.databinding.CommonActivityWebBinding
import com.pelnonix.yunwei.modules.web.viewmodel.WebViewModel

import h4.i0_2
import h4.i_2

/**
 * Opens a page in an AgentWeb view; the toolbar title starts as the passed title and is replaced
 * by the page's own title once it arrives.
 */
class WebActivity : BaseActivity<WebViewModel, CommonActivityWebBinding>(R.layout.common_activity_web) {

    companion object {
        /**
         * Callers must pass a non-null title. initView reads both extras with !!, so a missing
         * title throws when the screen opens.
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
        ImmersionBar.p(this).apply {
            d()
            m()
            l(2131099920)
            h(R.color.colorWhite)
        }.f()
    }

    override fun initView(savedInstanceState: Bundle?) {
        intent.apply {
            mUrl = getStringExtra("extra_url")!!
            mTitle = getStringExtra("extra_title")!!
        }
        val builder = AgentWeb.a_2(this)
        builder.b = mBinding.flContainer
        builder.d = FrameLayout.LayoutParams(-1, -1)
        builder.c = true
        builder.e = object : i0_2() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                // A null page title shows as an empty title.
                mTitle = title ?: ""
                mBinding.titleLayout.setTitle(mTitle)
            }
        }
        val preAgentWeb = AgentWeb.b_2(AgentWeb(builder))
        preAgentWeb.a()
        val url = mUrl
        if (!preAgentWeb.b) {
            preAgentWeb.a()
        }
        val agentWeb = preAgentWeb.a
        val urlLoader = agentWeb.n
        val headerHolder = urlLoader.b
        // Headers are kept per "scheme://authority" of the loaded URL
        val origin: String
        if (TextUtils.isEmpty(url)) {
            origin = url
        } else {
            var uri: Uri? = null
            try {
                uri = Uri.parse(url)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            origin = if (uri != null && !TextUtils.isEmpty(uri.scheme) && !TextUtils.isEmpty(uri.authority)) {
                uri.scheme + "://" + uri.authority
            } else {
                ""
            }
        }
        val headerStore = headerHolder.b as MutableMap<String, MutableMap<String, String>?>
        var headers = headerStore[origin]
        // On the first load for an origin, an empty map is stored so later loads of that origin
        // share it.
        if (headers == null) {
            headers = ArrayMap()
            headerStore[origin] = headers
        }
        urlLoader.a(url, headers)
        if (!TextUtils.isEmpty(url)) {
            val indicatorHolder = agentWeb.f
            if (indicatorHolder != null) {
                (indicatorHolder.b as i_2?)?.show()
            }
        }
        mAgentWeb = agentWeb
        // Shown until onReceivedTitle replaces it.
        mBinding.titleLayout.setTitle(mTitle)
    }

    override fun onDestroy() {
        val lifeCycle = mAgentWeb.o
        // Timers are resumed first because onPause pauses them, and pauseTimers applies to every
        // WebView in the process.
        lifeCycle.a?.resumeTimers()
        val webView = lifeCycle.a
        // Release the WebView only on the main thread
        if (webView != null && Looper.myLooper() == Looper.getMainLooper()) {
            // The blank page is loaded and loading stopped before the view is detached, so the old
            // page no longer runs.
            webView.loadUrl("about:blank")
            webView.stopLoading()
            webView.handler?.removeCallbacksAndMessages(null)
            webView.removeAllViews()
            (webView.parent as ViewGroup?)?.removeView(webView)
            webView.setWebChromeClient(null)
            webView.setWebViewClient(null)
            webView.tag = null
            webView.clearHistory()
            // destroy() comes last, after the view is out of its parent and its clients are
            // cleared.
            webView.destroy()
        }
        super.onDestroy()
    }

    override fun onPause() {
        val lifeCycle = mAgentWeb.o
        val webView = lifeCycle.a
        if (webView != null) {
            webView.onPause()
            // Paused together with onPause. onResume and onDestroy resume them again.
            lifeCycle.a.pauseTimers()
        }
        super.onPause()
    }

    override fun onResume() {
        val lifeCycle = mAgentWeb.o
        val webView = lifeCycle.a
        if (webView != null) {
            webView.onResume()
            lifeCycle.a.resumeTimers()
        }
        super.onResume()
    }
}
