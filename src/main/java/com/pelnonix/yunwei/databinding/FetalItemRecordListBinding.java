/*
 * Gives a list row's five views as final fields and keeps the MonitorItemInfo for the row in
 * mItemInfo. A subclass implements setItemInfo, and getItemInfo returns mItemInfo, which stays
 * null until something assigns it.
 */
package com.pelnonix.yunwei.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.pelnonix.yunwei.modules.fetalHeart.data.MonitorItemInfo;

/**
 * Row of the monitor record list: the record's test time, status, start time and hospital.
 */
public abstract class FetalItemRecordListBinding extends ViewDataBinding {

	@NonNull
	public final ConstraintLayout itemLayout;
	@NonNull
	public final TextView tvHospitalName;
	@NonNull
	public final TextView tvStartTime;
	@NonNull
	public final TextView tvStatus;
	@NonNull
	public final TextView tvTestTime;

	@Bindable
	protected MonitorItemInfo mItemInfo;

	public FetalItemRecordListBinding(Object _bindingComponent, View _root, ConstraintLayout itemLayout, TextView tvHospitalName, TextView tvStartTime, TextView tvStatus, TextView tvTestTime) {
		// 0 means no observable field is watched, so a change inside a MonitorItemInfo does not by
		// itself refresh the row.
		super(_bindingComponent, _root, 0);
		this.itemLayout = itemLayout;
		this.tvHospitalName = tvHospitalName;
		this.tvStartTime = tvStartTime;
		this.tvStatus = tvStatus;
		this.tvTestTime = tvTestTime;
	}

	public abstract void setItemInfo(@Nullable MonitorItemInfo itemInfo);

	@Nullable
	public MonitorItemInfo getItemInfo() {
		return mItemInfo;
	}

}
