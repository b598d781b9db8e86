package com.pelnonix.yunwei.modules.fetalHeart.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.databinding.FetalItemDeviceListBinding
import com.pelnonix.yunwei.manager.ble.BlueDevice
import loadmore.LoadMoreModuleProvider

/**
 * 蓝牙设备列表Adapter
 */
class DeviceListAdapter :
    BaseQuickAdapter<BlueDevice, BaseDataBindingHolder<FetalItemDeviceListBinding>>(R.layout.fetal_item_device_list),
    LoadMoreModuleProvider {
    init {
        // Each row scales in when first shown.
        setAnimationWithDefault(AnimationType.ScaleIn)
    }

    /**
     * Called on every bind and rebind, so the device is always set fresh for recycled rows.
     */
    override fun convert(holder: BaseDataBindingHolder<FetalItemDeviceListBinding>, item: BlueDevice) {
        val device = item
        holder.dataBinding
            ?.apply {
                setDevice(device)
                // Applies the binding now rather than on the next frame, so a recycled row never
                // briefly shows the previous device.
                executePendingBindings()
            }
    }
}
