/*
 * Handles a tap on a row of the device list. The tapped device is published on the app-wide view
 * model's device event, and only then is the activity told to move on to the fetal page.
 */
package com.pelnonix.yunwei.modules.fetalHeart.ui;

import android.view.View;

import androidx.lifecycle.MutableLiveData;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelnonix.yunwei.base.App;
import com.pelnonix.yunwei.modules.fetalHeart.adapter.DeviceListAdapter;

import com.chad.library.adapter.base.listener.OnItemClickListener;

public final class DeviceListItemClickListener implements OnItemClickListener {
    public final DeviceListAdapter adapter;
    public final BleDeviceListActivity2 activity;

    public DeviceListItemClickListener(DeviceListAdapter adapter2, BleDeviceListActivity2 activity2) {
        this.adapter = adapter2;
        this.activity = activity2;
    }

    /**
     * Position i indexes the adapter's current data and must be in range, or get throws. setValue
     * must run on the main thread and sets the event before checkGotoFetalPage is called.
     */
    @Override
    public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        ((MutableLiveData) App.Companion.getAppViewModel().getBleDeviceEvent()).setValue(adapter.getData().get(i));
        // Shows loading, cancels the scan and connects in its callback.
        activity.checkGotoFetalPage();
    }
}
