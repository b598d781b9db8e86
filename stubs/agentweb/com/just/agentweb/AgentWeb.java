// Stand-in for AgentWeb (com.just.agentweb), which no registry serves: puts an android.webkit.WebView (with a
// thin progress bar on top when the default indicator is used) into the given parent, loads pages in it and
// follows the Activity's lifecycle.
package com.just.agentweb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.util.HashMap;
import java.util.Map;

public final class AgentWeb {
    private final Activity mActivity;
    private final ViewGroup mViewGroup;
    private final ViewGroup.LayoutParams mLayoutParams;
    private final WebView mWebView;
    private final ProgressBar mIndicator;
    private final FrameLayout mFrame;

    private AgentWeb(AgentBuilder builder) {
        this.mActivity = builder.mActivity;
        this.mViewGroup = builder.mViewGroup;
        this.mLayoutParams = builder.mLayoutParams;
        this.mWebView = new WebView(mActivity);
        this.mFrame = new FrameLayout(mActivity);
        mFrame.addView(mWebView, new FrameLayout.LayoutParams(-1, -1));
        if (builder.mEnableIndicator) {
            mIndicator = new ProgressBar(mActivity, null, android.R.attr.progressBarStyleHorizontal);
            mIndicator.setMax(100);
            mIndicator.setVisibility(View.GONE);
            int height = (int) (2 * mActivity.getResources().getDisplayMetrics().density);
            mFrame.addView(mIndicator, new FrameLayout.LayoutParams(-1, height, Gravity.TOP));
        } else {
            mIndicator = null;
        }
        setUpWebView(builder.mWebChromeClient);
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setUpWebView(WebChromeClient chromeClient) {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                showIndicator();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (mIndicator != null) {
                    mIndicator.setVisibility(View.GONE);
                }
            }
        });
        if (chromeClient != null) {
            mWebView.setWebChromeClient(chromeClient);
        }
    }

    private void showIndicator() {
        if (mIndicator != null) {
            // The bar is set to a fixed 10 and only hidden again in onPageFinished, never moved
            // with load progress, unlike AgentWeb's default indicator, which follows the page's
            // progress.
            mIndicator.setProgress(10);
            mIndicator.setVisibility(View.VISIBLE);
        }
    }

    void ready() {
        if (mFrame.getParent() == null) {
            mViewGroup.addView(mFrame, mLayoutParams != null ? mLayoutParams : new ViewGroup.LayoutParams(-1, -1));
        }
    }

    AgentWeb go(String url) {
        getUrlLoader().loadUrl(url);
        if (url != null && !url.isEmpty()) {
            showIndicator();
        }
        return this;
    }

    public WebCreator getWebCreator() {
        return () -> mWebView;
    }

    public IUrlLoader getUrlLoader() {
        return new IUrlLoader() {
            @Override
            public void loadUrl(String url) {
                loadUrl(url, new HashMap<>());
            }

            @Override
            public void loadUrl(String url, Map<String, String> headers) {
                mWebView.loadUrl(url, headers);
            }
        };
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle() {
            @Override
            public void onResume() {
                mWebView.onResume();
                mWebView.resumeTimers();
            }

            @Override
            public void onPause() {
                mWebView.onPause();
                mWebView.pauseTimers();
            }

            /** Releases the WebView (main thread only): blank page, detached, clients cleared, destroyed. */
            @Override
            public void onDestroy() {
                mWebView.resumeTimers();
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    return;
                }
                mWebView.loadUrl("about:blank");
                mWebView.stopLoading();
                if (mWebView.getHandler() != null) {
                    mWebView.getHandler().removeCallbacksAndMessages(null);
                }
                mWebView.removeAllViews();
                ViewGroup parent = (ViewGroup) mWebView.getParent();
                if (parent != null) {
                    parent.removeView(mWebView);
                }
                mWebView.setWebChromeClient(null);
                mWebView.setWebViewClient(null);
                mWebView.setTag(null);
                mWebView.clearHistory();
                mWebView.destroy();
            }
        };
    }

    public static final class AgentBuilder {
        private final Activity mActivity;
        private ViewGroup mViewGroup;
        private ViewGroup.LayoutParams mLayoutParams;
        private boolean mEnableIndicator;
        private WebChromeClient mWebChromeClient;

        AgentBuilder(Activity activity) {
            this.mActivity = activity;
        }

        public IndicatorBuilder setAgentWebParent(ViewGroup viewGroup, ViewGroup.LayoutParams lp) {
            this.mViewGroup = viewGroup;
            this.mLayoutParams = lp;
            return new IndicatorBuilder(this);
        }
    }

    public static final class IndicatorBuilder {
        private final AgentBuilder mAgentBuilder;

        IndicatorBuilder(AgentBuilder agentBuilder) {
            this.mAgentBuilder = agentBuilder;
        }

        /** A thin progress bar over the page while it loads. */
        public CommonBuilder useDefaultIndicator() {
            mAgentBuilder.mEnableIndicator = true;
            return new CommonBuilder(mAgentBuilder);
        }
    }

    public static final class CommonBuilder {
        private final AgentBuilder mAgentBuilder;

        CommonBuilder(AgentBuilder agentBuilder) {
            this.mAgentBuilder = agentBuilder;
        }

        public CommonBuilder setWebChromeClient(WebChromeClient webChromeClient) {
            mAgentBuilder.mWebChromeClient = webChromeClient;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(mAgentBuilder));
        }
    }
}
