/*
 * Loads the home screen's data and holds it in LiveData for observers. getIndexInfo drives the
 * main path: it stores the user info and publishes the user and hospital to the app-wide view
 * model. It then loads banners only for pregnant status 0 or 2, runs the first callback, waits
 * briefly on the IO dispatcher, and loads the article list, which runs the second callback.
 * refreshToken guards a one-time token refresh per instance. saveLogAction posts a version-update
 * log when the inherited localVersion is newer than the one stored in mmkv.
 */
package com.pelnonix.yunwei.modules.home.viewmodel

import androidx.lifecycle.MutableLiveData
import com.pelnonix.yunwei.manager.download.compareVersion
import com.pelnonix.lib_base.data.local.UserConfig
import com.pelnonix.lib_base.ext.handleRequest
import com.pelnonix.lib_base.ext.handleRequestDefaultError
import com.pelnonix.lib_base.ext.launch
import com.pelnonix.lib_base.ext.launchOnlyResult
import com.pelnonix.yunwei.base.App
import com.pelnonix.yunwei.data.bean.Hospital
import com.pelnonix.yunwei.data.bean.User
import com.pelnonix.yunwei.manager.download.DownLoadViewModel
import com.pelnonix.yunwei.modules.home.data.AppBannerVo
import com.pelnonix.yunwei.modules.home.data.AppVersionUpdateLogParams
import com.pelnonix.yunwei.modules.home.data.ArticleHome
import com.pelnonix.yunwei.modules.home.data.HomeDataRepository
import com.pelnonix.yunwei.modules.home.data.UserMainInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class HomeViewModel : DownLoadViewModel() {

    /**
     * Set after the first successful refresh, so later calls skip the request and run success at
     * once.
     */
    var refreshToken = false

    val userMainInfo = MutableLiveData<UserMainInfo>()

    val listBanner = MutableLiveData<List<AppBannerVo?>?>()

    val listArticleHome = MutableLiveData<List<ArticleHome>?>()


    /**
     * success runs only from the success block of the request, or directly when a refresh already
     * happened.
     */
    fun refreshToken(success: () -> Unit) {
        if (!refreshToken) {
            launchOnlyResult {
                HomeDataRepository.refresh().run {
                    handleRequestDefaultError(this) {
                        refreshToken = true
                        UserConfig.setUserToken(data)

                        success.invoke()
                    }
                }
            }
        } else {
            success.invoke()
        }

    }


    /**
     * Cleared once a log is saved, so saveLogAction sends nothing more from this instance.
     */
    var updateVersionLog = true
    fun saveLog() {
        // These values are null if getIndexInfo has not filled userMainInfo yet.
        val userMobile = userMainInfo.value?.userInfoVo?.mobile
        val nickName = userMainInfo.value?.userInfoVo?.nickName
        val realName = userMainInfo.value?.userInfoVo?.realName
        val log = AppVersionUpdateLogParams(1, 2, userMobile, nickName, realName, localVersion)

        launchOnlyResult {
            HomeDataRepository.saveLog(log).run {
                handleRequest(this, {
                    // The stored version becomes the baseline that saveLogAction compares against
                    // next time.
                    UserConfig.mmkv.putString("local_version", localVersion)
                    updateVersionLog = false
                }, { true })
            }
        }
    }

    fun saveLogAction() {
        if (updateVersionLog) {
            // A log is sent when no version is stored, or when compareVersion(stored,
            // localVersion) is negative; a zero or positive result sends nothing.
            val oldLocalVersion = UserConfig.mmkv.getString("local_version", null)
            if (oldLocalVersion.isNullOrEmpty()) {
                saveLog()
            } else
                if (compareVersion(oldLocalVersion, localVersion) < 0
                ) {
                    saveLog()
                }
        }
    }

    fun appBanner() {
        launchOnlyResult {
            HomeDataRepository.appBanner().run {
                handleRequestDefaultError(this) {
                    listBanner.value = data
                }
            }
        }
    }


    fun getArticleHomeList(success: () -> Unit) {
        launchOnlyResult {
            HomeDataRepository.getArticleHomeList().run {
                handleRequestDefaultError(this) {
                    listArticleHome.value = data
                    success.invoke()
                }
            }
        }
    }


    fun getIndexInfo(showPositionTow: () -> Unit, success: () -> Unit) {
        launchOnlyResult {
            HomeDataRepository.getIndexInfo().run {
                handleRequestDefaultError(this) {
                    //保存用户状态
                    userMainInfo.value = data
                    // mobile is force-unwrapped, so a response without userInfoVo or mobile throws
                    // here.
                    App.appViewModel.userEvent.value = User(data?.userInfoVo?.mobile!!, null, data?.userInfoVo)
                    //保存医院
                    App.appViewModel.hospitalEvent.value = Hospital(data?.hospitalVo)

                    // Any other status, or null, leaves listBanner unchanged.
                    when (data?.userInfoVo?.pregnantStatus?.toInt()) {
                        0 -> {
                            appBanner()
                        }
                        2 -> {
                            appBanner()
                        }
                    }

                    showPositionTow.invoke()

                    // Blocks an IO thread for 100 ms, which delays the article request after
                    // showPositionTow.
                    withContext(Dispatchers.IO) {
                        Thread.sleep(100)
                    }

                    getArticleHomeList(success)
                }
            }

        }
    }


    /**
     * Left empty, so starting this view model does no work.
     */
    override fun start() {

    }
}
