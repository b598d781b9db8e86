/*
 * Holds the views of the device-scan screen and the view model they read from. The subclass
 * supplies setViewModel and the binding logic, and getViewModel returns whatever was last set,
 * possibly null.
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
import com.pelnonix.yunwei.modules.jaundice.viewmodel.JaundiceBleDeviceListViewModel;

/**
 * Views of the jaundice meter scan screen, bound to JaundiceBleDeviceListViewModel: scan tip and rescan link and the list of found devices.
 */
public abstract class JaundiceActivityBleListBinding extends ViewDataBinding {

	/**
	 * ivScan, titleLayout and tvExplain are only looked up by id in the subclass; no expression
	 * writes to them.
	 */
	@NonNull
	public final ImageView ivScan;
	@NonNull
	public final RecyclerView recyclerView;
	@NonNull
	public final TitleLayout titleLayout;
	@NonNull
	public final TextView tvExplain;
	@NonNull
	public final TextView tvFoundTitle;
	@NonNull
	public final TextView tvRescan;
	@NonNull
	public final TextView tvScanTip;

	@Bindable
	protected JaundiceBleDeviceListViewModel mViewModel;

	public JaundiceActivityBleListBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivScan, RecyclerView recyclerView, TitleLayout titleLayout, TextView tvExplain, TextView tvFoundTitle, TextView tvRescan, TextView tvScanTip) {
		// _localFieldCount is the number of observable slots. The subclass passes 7, one for each
		// view-model field it watches.
		super(_bindingComponent, _root, _localFieldCount);
		this.ivScan = ivScan;
		this.recyclerView = recyclerView;
		this.titleLayout = titleLayout;
		this.tvExplain = tvExplain;
		this.tvFoundTitle = tvFoundTitle;
		this.tvRescan = tvRescan;
		this.tvScanTip = tvScanTip;
	}

	public abstract void setViewModel(@Nullable JaundiceBleDeviceListViewModel viewModel);

	@Nullable
	public JaundiceBleDeviceListViewModel getViewModel() {
		return mViewModel;
	}

}
