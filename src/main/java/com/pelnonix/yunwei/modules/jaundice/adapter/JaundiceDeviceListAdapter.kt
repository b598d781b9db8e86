/*
 * Shows a list of BlueDevice items, each bound to the jaundice_item_device_list layout through
 * data binding. The list uses the library's scale-in animation and LoadMoreModule paging support.
 */
package com.pelnonix.yunwei.modules.jaundice.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.databinding.JaundiceItemDeviceListBinding
import com.pelnonix.yunwei.manager.ble.BlueDevice
import com.chad.library.adapter.base.module.LoadMoreModule

class JaundiceDeviceListAdapter :BaseQuickAdapter<BlueDevice, BaseDataBindingHolder<JaundiceItemDeviceListBinding>>(R.layout.jaundice_item_device_list),LoadMoreModule{

    init {
        setAnimationWithDefault(AnimationType.ScaleIn)
    }

    override fun convert(holder: BaseDataBindingHolder<JaundiceItemDeviceListBinding>, item: BlueDevice) {
        val dataBinding = holder.dataBinding
        dataBinding?.apply {
            setDevice(item)
            // Applies the new device now rather than on the next frame, so a recycled row does not
            // briefly show its previous device.
            executePendingBindings()
        }

    }

}
