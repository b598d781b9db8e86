/*
 * Binds DeviceData items to rows showing a picture, name, model number and connection type. The
 * constructor flag decides, for the whole adapter, whether each row's edit icon is shown. The
 * picture is loaded through Glide from the item's img, with a bundled device icon as the failure
 * image.
 */
package com.pelnonix.yunwei.my.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.AppAdapter
import com.pelnonix.yunwei.http.glide.GlideApp
import com.pelnonix.yunwei.my.model.DeviceData

/**
 *
 * desc   : 设备列表
 */

class DeviceAdapter(context: Context,isShow:Boolean) : AppAdapter<DeviceData>(context) {

    /**
     * Set from the constructor's isShow; changing it later affects only rows bound afterwards.
     */
    var isShowIcon = false
    var isAdd = false

    init {
        isShowIcon = isShow
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return ViewHolder()
    }

    fun setShowArrowStatus(status: Boolean){
        isAdd = status
    }

    inner class ViewHolder : AppViewHolder(R.layout.adapter_my_device) {

        private val deviceIcon: ImageView? by lazy { findViewById(R.id.img_device) }

        private val deviceName:TextView? by lazy { findViewById(R.id.tv_device_name) }
        private val deviceID:TextView? by lazy { findViewById(R.id.tv_device_id) }
        private val deviceLink:TextView? by lazy { findViewById(R.id.tv_device_link) }

        private val deviceAdd: ImageView? by lazy { findViewById(R.id.img_edit) }

        override fun onBindView(position: Int) {
            val item = getItem(position)
            if(item != null){
                // A null name or connectType becomes the text "null", because toString is called
                // on the nullable result.
                deviceName?.text = getItem(position)?.name.toString()
                deviceID?.text = "设备型号：${getItem(position)?.deviceNo}"
                deviceLink?.text = getItem(position)?.connectType.toString()
                // the edit icon's visibility follows isShowIcon
                if (isShowIcon) {
                    deviceAdd?.visibility = View.VISIBLE
                } else {
                    deviceAdd?.visibility = View.GONE
                }
                // Each bind reloads the picture, and the error drawable appears when the load
                // fails.
                deviceIcon?.let {
                    GlideApp.with(getContext())
                        .load(getItem(position)?.img)
                        .error(R.mipmap.device_icon)
                        .into(it)
                }
            }
        }
    }
}
