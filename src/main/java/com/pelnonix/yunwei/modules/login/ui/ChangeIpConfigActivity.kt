/*
 * Shows which backend environment the app uses and lets a tap switch it: initView labels the
 * screen by comparing AppUrls.apiBaseUrl with one fixed URL, and the click handler rewrites
 * AppUrls, rebuilds the Retrofit base URL and recomputes the AppSettings detail-page URLs from the
 * H5 base.
 */
package com.pelnonix.yunwei.modules.login.ui

import android.os.Bundle
import com.pelnonix.lib_base.http.RetrofitManager
import com.pelnonix.lib_base.ext.setNoRepeatClick
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.base.BaseActivity
import com.pelnonix.yunwei.databinding.ActivityChangeIpConfigBinding
import com.pelnonix.yunwei.modules.login.viewmodel.ChangeIpConfigViewModel
import config.AppSettings
import env.AppUrls

class ChangeIpConfigActivity :
    BaseActivity<ChangeIpConfigViewModel, ActivityChangeIpConfigBinding>(R.layout.activity_change_ip_config) {
    companion object{

    }

    override fun initView(savedInstanceState: Bundle?) {
        val binding=mBinding
        // The match is exact, so any other apiBaseUrl, even one differing only by a trailing
        // slash, is labelled as the test environment.
        if (AppUrls.apiBaseUrl=="https://api.app.example"){
            binding.tvCurrent.text="当前环境：正式环境；点击切换"
        }else{
            binding.tvCurrent.text="当前环境：测试环境；点击切换"
        }
        setNoRepeatClick(binding.tvCurrent){
            //测试环境切换为正式环境
            if (binding.tvCurrent.text.toString().contains("测试环境")){
                binding.tvCurrent.text="当前环境：正式环境；"
                AppUrls.apiBaseUrl="https://api.app.example"
                AppUrls.h5BaseUrl="https://h5.app.example/"
            }
            // This runs on every tap, whatever the label says, so Retrofit and the derived URLs
            // are refreshed from whatever AppUrls currently holds.
            RetrofitManager.changeBaseUrl()
            AppSettings.wikiDetailUrl= AppUrls.h5BaseUrl.plus("wikipedia?id=")

            AppSettings.bannerDetailUrl= AppUrls.h5BaseUrl.plus("appBannerDe?id=")

        }
    }
}
