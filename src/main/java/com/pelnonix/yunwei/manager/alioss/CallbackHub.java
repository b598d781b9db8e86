package com.pelnonix.yunwei.manager.alioss;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.pelnonix.yunwei.modules.home.data.AppBannerVo;
import com.youth.banner.listener.OnBannerListener;

/**
 * One class with no fields serves three callbacks. Each shared instance is handed to one consumer,
 * and all of them behave the same.
 */
public final class CallbackHub implements OSSProgressCallback<PutObjectRequest>, OnBannerListener, SwipeRefreshLayout.OnRefreshListener {

    public static final CallbackHub progressListener = new CallbackHub();
    public static final CallbackHub bannerListener = new CallbackHub();
    public static final CallbackHub refreshListener = new CallbackHub();

    @Override
    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
        // upload progress is not handled, as in OssService.uploadFile
    }

    @Override
    public void OnBannerClick(Object data, int position) {
        // the clicked item is only checked to be a banner, nothing else happens
        AppBannerVo banner = (AppBannerVo) data;
    }

    @Override
    public void onRefresh() {
        // pulling to refresh has no effect here
    }
}
