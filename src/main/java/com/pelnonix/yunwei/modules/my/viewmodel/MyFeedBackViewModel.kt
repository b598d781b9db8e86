/*
 * Backs a feedback form: it holds the bound contact, type and text fields, works out whether
 * submit is enabled, and collects uploaded image URLs. The feedback-type list is fetched once, as
 * a JSON string inside the first dictionary entry, and parsed with Gson. Image uploads go through
 * OssServiceInstance; getOssToken sets that instance's bucket and host and caches the token data.
 * Each URL an upload returns is appended to babyImgList, which addFeedback joins into one string.
 * Callbacks are kept in fields so onCleared can replace them with no-ops.
 */
package com.pelnonix.yunwei.modules.my.viewmodel

import com.pelnonix.yunwei.BuildConfig
import android.net.Uri
import android.util.Log
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pelnonix.lib_base.base.BaseViewModel
import com.pelnonix.lib_base.ext.handleRequestDefaultError
import com.pelnonix.lib_base.ext.launch
import com.pelnonix.lib_base.ext.launchOnlyResult
import com.pelnonix.yunwei.data.net.DataRepository
import com.pelnonix.yunwei.manager.alioss.OssServiceInstance
import com.pelnonix.yunwei.manager.cache.MemoryCacheManager
import com.pelnonix.yunwei.modules.my.data.AddFeedbackParams
import com.pelnonix.yunwei.modules.my.data.BabyDiseaseDict.DictBean
import com.pelnonix.yunwei.modules.my.data.MyDataRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.lang.reflect.Type

class MyFeedBackViewModel : BaseViewModel() {

  // 联系方式
    val contactWay: ObservableField<String> = ObservableField("")
    // 反馈类型选择
    val feedbackTypeItem: ObservableField<DictBean> = ObservableField<DictBean>().apply { set(null) }
    // 反馈类型集合
    var babyFeedTypeList: MutableList<DictBean> = mutableListOf()
    // 添加信息
    val information: ObservableField<String> = ObservableField("")
    // 提交按钮是否可点击
    val btnIsVisibility: ObservableBoolean =
        object : ObservableBoolean(feedbackTypeItem, information) {
            // Recomputed on each read; passing both fields to the constructor makes a change in
            // either one notify observers, e.g. a chosen type with empty information gives false.
            override fun get(): Boolean {
                return feedbackTypeItem.get() != null && !information.get().isNullOrEmpty()
            }
        }

    // 图片集合
    var babyImgList: MutableList<String> = mutableListOf()
    var babyImgShowList: MutableList<Uri> = mutableListOf(Uri.EMPTY)

    var mCallbackSucc: () -> Unit = { }
    var mCallbackFail: () -> Unit = { }
    var mCountDownSuccess: () -> Unit = { }

        /**
     * 提交意见反馈
     */
    fun addFeedback(success: () -> Unit) {
        // Joins URLs with commas, e.g. ["a","b"] gives "a,b"; an empty list gives "".
        val picture = StringBuilder()
        if (babyImgList.size > 0) {
            for (i in 0 until babyImgList.size) {
                if (i > 0) {
                    picture.append(",")
                }
                picture.append(babyImgList[i])
            }
        }
        // Null when no type is selected, so both the type value and code are then sent as null.
        val codeStr: String? = feedbackTypeItem.get()?.code
        val feedbackParams = AddFeedbackParams(contactWay.get(), feedbackTypeItem.get()?.value,
            codeStr?.toInt(), picture.toString(), information.get()
        )
        launchOnlyResult {
            val result =
                MyDataRepository.addFeedback(feedbackParams)
            handleRequestDefaultError(result) {
                success()
            }
        }
    }

    /**
     * 获取反馈类型字典，已有数据时直接回调haveData
     */
    fun getDicList(
        haveData: () -> Unit, success: () -> Unit
    ) {// 判空
        // An already loaded list skips the request and only haveData runs.
        if (!babyFeedTypeList.isNullOrEmpty()) {
            haveData()
            return
        }
        launchOnlyResult {
            val result =
                MyDataRepository.getDicList("feedback_type")
            handleRequestDefaultError(result) {
                withContext(Dispatchers.IO) {
                    // With no data the list stays as it was, but success is still called below.
                    if (!it.data.isNullOrEmpty()) {
                        val dicValue = it.data!![0].dicValue
                        val listType: Type = object : TypeToken<ArrayList<DictBean>>() {}.type
                        // Parsed on the IO dispatcher and replaces the whole list.
                        babyFeedTypeList = Gson().fromJson(dicValue, listType)
                    }
                }
                success()
            }
        }
    }

    /**
     * 等待500毫秒后回调
     */
    fun getPictureCountDown(success: () -> Unit) {
        // Held in a field so onCleared can swap it for a no-op before the wait ends.
        mCountDownSuccess = success
        launchOnlyResult {
            withContext(Dispatchers.IO) {
                    // Blocks an IO thread for the 500 ms instead of suspending.
                    Thread.sleep(500L)
                }
            mCountDownSuccess()
        }
    }

    /**
     * 获取阿里云token
     */
    fun getOssToken(success: () -> Unit) {
        launchOnlyResult {
            val result = DataRepository.getOssToken()
            handleRequestDefaultError(result) {
                OssServiceInstance.getInstance()
                    .setAliInfo(it.data?.bucketName, it.data?.hostPrefix)
                // Stores the token data in the memory cache under the key OssServiceInstance
                // provides.
                MemoryCacheManager.getIns().putCacheFollowUser(OssServiceInstance.getInstance().getCacheKey()!!,it.data)
                success()
            }
        }
    }

    /**
     * 上传图片到阿里云
     */
    fun upLoadImgToAli(
        uriStr: String?,
        imgName: String?,
        callbackSucc: () -> Unit = { },
        callbackFail: () -> Unit = { }
    ) {
        // Each call overwrites the stored callbacks, so an earlier upload that finishes later runs
        // the newest pair.
        mCallbackSucc = callbackSucc
        mCallbackFail = callbackFail
        OssServiceInstance.getInstance().uploadFile(
            uriStr,
            imgName,
            { url ->
                if (BuildConfig.DEBUG) {
                    Log.d("Log", "上传阿里云成功")
                }
                // A null or empty URL counts as failure and nothing is added to babyImgList.
                if (!url.isNullOrEmpty()) {
                    babyImgList.add(url)
                    mCallbackSucc()
                } else {
                    mCallbackFail()
                }
            },
            {
                if (BuildConfig.DEBUG) {
                    Log.d("Log", "上传阿里云失败")
                }
                mCallbackFail()
            }
        )
    }

    override fun onCleared() {
        super.onCleared()
        // Reset to no-ops so a wait or upload that finishes after clearing calls nothing from the
        // screen.
        mCountDownSuccess = { }
        mCallbackSucc = { }
        mCallbackFail = { }
    }

    override fun start() {
    }
}
