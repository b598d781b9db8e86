package com.pelnonix.yunwei.modules.fetalHeart.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.databinding.FetalItemDeviceListBinding
import com.pelnonix.yunwei.manager.ble.BlueDevice
import com.chad.library.adapter.base.module.LoadMoreModule

/**
 * 蓝牙设备列表Adapter
 */
class DeviceListAdapter :
    BaseQuickAdapter<BlueDevice, BaseDataBindingHolder<FetalItemDeviceListBinding>>(R.layout.fetal_item_device_list),
    LoadMoreModule {
    /**
     * Set to false by BleDeviceListActivity2, which also sets the item click listener that connects the tapped
     * device: taps on rows reach that listener either way.
     */
    var isClickEnable = true

    /**
     * Whether a row shows the check mark after the device name.
     */
    var showCheck = true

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
                nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, if (showCheck) R.mipmap.check else 0, 0)
                // Applies the binding now rather than on the next frame, so a recycled row never
                // briefly shows the previous device.
                executePendingBindings()
            }
    }
}
