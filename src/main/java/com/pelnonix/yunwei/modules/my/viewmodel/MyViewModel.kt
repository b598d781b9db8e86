/*
 * Backs the profile screen: it loads an image with Glide and fetches order status counts from
 * MyDataRepository into orderStatusNumbers, which observers read once getOrderStatusNumber
 * completes.
 */
package com.pelnonix.yunwei.modules.my.viewmodel

import androidx.fragment.app.Fragment
import android.util.Log
import android.widget.ImageView
import androidx.lifecycle.MutableLiveData
import com.pelnonix.yunwei.BuildConfig
import json.JsonUtils
import com.bumptech.glide.Glide
import com.pelnonix.lib_base.base.BaseViewModel
import com.pelnonix.lib_base.ext.handleRequestDefaultError
import com.pelnonix.lib_base.ext.launch
import com.pelnonix.lib_base.ext.launchOnlyResult
import com.pelnonix.yunwei.modules.my.data.MyDataRepository
import com.pelnonix.yunwei.modules.my.data.OrderStatusNumber
import com.bumptech.glide.request.RequestOptions

class MyViewModel : BaseViewModel() {

    /**
     * Holds the last counts received and starts with no value until getOrderStatusNumber delivers
     * data.
     */
    var orderStatusNumbers = MutableLiveData<OrderStatusNumber?>()

    fun getIconByGlide(
        portraitUrl: String,
        fragment : Fragment,
        img: ImageView,
        requestOptions: RequestOptions,
    ) {
        // Glide.with(fragment) ties the request to the fragment's lifecycle, so the load is paused
        // or cleared along with that fragment.
        Glide.with(fragment)
            .load(portraitUrl)
            .apply(requestOptions)
            .into(img)
    }

    fun getOrderStatusNumber() {
        launchOnlyResult {
            this@MyViewModel.handleRequestDefaultError(MyDataRepository.getOrderStatusNumber()) {
                val json = JsonUtils.toJson(it.data)
                if (BuildConfig.DEBUG) {
                    Log.d("Log", json)
                }
                // A null data leaves the previous value untouched, so observers are never notified
                // with null.
                it.data?.run {
                    orderStatusNumbers.value = this
                }
            }
        }
    }

    override fun start() {

    }
}
