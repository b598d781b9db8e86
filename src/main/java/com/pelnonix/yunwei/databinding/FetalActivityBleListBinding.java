/*
 * Base of the scan-screen binding. It stores the eight views given to its constructor in final
 * fields and exposes the bound BleDeviceListViewModel2, which a subclass stores through
 * setViewModel.
 */
package com.pelnonix.yunwei.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import androidx.recyclerview.widget.RecyclerView;
import com.pelnonix.lib_base.widgets.TitleLayout;
import com.pelnonix.yunwei.modules.fetalHeart.viewmodel.BleDeviceListViewModel2;

/**
 * Views of the fetal monitor scan screen, bound to BleDeviceListViewModel2: scan tip and rescan link, the device matching the order, and the list of found devices.
 */
public abstract class FetalActivityBleListBinding extends ViewDataBinding {

	@NonNull
	public final ImageView ivScan;
	@NonNull
	public final RecyclerView recyclerView;
	@NonNull
	public final TitleLayout titleLayout;
	@NonNull
	public final TextView tvDeviceName;
	@NonNull
	public final TextView tvExplain;
	@NonNull
	public final TextView tvFoundTitle;
	@NonNull
	public final TextView tvRescan;
	@NonNull
	public final TextView tvScanTip;

	@Bindable
	protected BleDeviceListViewModel2 mViewModel;

	/**
	 * _localFieldCount is how many observable values the subclass watches; the subclass passes 9.
	 */
	public FetalActivityBleListBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivScan, RecyclerView recyclerView, TitleLayout titleLayout, TextView tvDeviceName, TextView tvExplain, TextView tvFoundTitle, TextView tvRescan, TextView tvScanTip) {
		super(_bindingComponent, _root, _localFieldCount);
		this.ivScan = ivScan;
		this.recyclerView = recyclerView;
		this.titleLayout = titleLayout;
		this.tvDeviceName = tvDeviceName;
		this.tvExplain = tvExplain;
		this.tvFoundTitle = tvFoundTitle;
		this.tvRescan = tvRescan;
		this.tvScanTip = tvScanTip;
	}

	/**
	 * The implementation stores the model, marks it dirty and schedules a rebind.
	 */
	public abstract void setViewModel(@Nullable BleDeviceListViewModel2 viewModel);

	@Nullable
	public BleDeviceListViewModel2 getViewModel() {
		// Null until setViewModel has run.
		return mViewModel;
	}

}
