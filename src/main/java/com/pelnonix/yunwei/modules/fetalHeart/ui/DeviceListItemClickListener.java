package com.pelnonix.yunwei.modules.fetalHeart.ui;

import android.view.View;

import androidx.lifecycle.MutableLiveData;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelnonix.lib_base.ext.ViewExtKt;
import com.pelnonix.yunwei.base.App;
import com.pelnonix.yunwei.modules.fetalHeart.adapter.DeviceListAdapter;

import v2.e_2;

public final class DeviceListItemClickListener implements e_2 {
    public final DeviceListAdapter adapter;
    public final BleDeviceListActivity2 activity;

    public DeviceListItemClickListener(DeviceListAdapter adapter2, BleDeviceListActivity2 activity2) {
        this.adapter = adapter2;
        this.activity = activity2;
    }

    @Override
    public final void a(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        ((MutableLiveData) App.Companion.getAppViewModel().getBleDeviceEvent()).setValue(adapter.b.get(i));
        ViewExtKt.showLoading(activity, "");
        // The next step happens only in the callback passed to cancelScan.
        activity.getMViewModel().cancelScan(new BleDeviceListActivity2$checkGotoFetalPage$1(activity));
    }
}
