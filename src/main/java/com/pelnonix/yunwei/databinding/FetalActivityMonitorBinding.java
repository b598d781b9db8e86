/*
 * Holds the fourteen views of the live monitoring layout as final fields, so callers reach each
 * view directly instead of looking it up by id. FetalActivityMonitorBindingImpl finds the views
 * and passes them to the constructor, and after that the fields are never reassigned.
 */
package com.pelnonix.yunwei.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.pelnonix.yunwei.modules.fetalHeart.view.MonitorView;

/**
 * Views of the live monitoring screen: readings, the fetal heart chart and the record buttons.
 */
public abstract class FetalActivityMonitorBinding extends ViewDataBinding {

	@NonNull
	public final Button btnOver;
	@NonNull
	public final Button btnRecordMove;
	@NonNull
	public final Button btnStartRecord;
	@NonNull
	public final MonitorView fetalChart;
	@NonNull
	public final FrameLayout layoutContent;
	@NonNull
	public final LinearLayout layoutData;
	@NonNull
	public final TextView tvBeatCount;
	@NonNull
	public final TextView tvDate;
	@NonNull
	public final TextView tvExplain;
	@NonNull
	public final TextView tvFmCount;
	@NonNull
	public final TextView tvHeartRate;
	@NonNull
	public final TextView tvTime;
	@NonNull
	public final TextView tvToco;
	@NonNull
	public final TextView tvTocoZero;

	/**
	 * The views arrive in field order, not layout order, and the subclass casts each one from its
	 * slot of the mapped array. Passing 0 to the super constructor means no observable field is
	 * watched, so no change in a model can trigger a rebind of these views.
	 */
	public FetalActivityMonitorBinding(Object _bindingComponent, View _root, Button btnOver, Button btnRecordMove, Button btnStartRecord, MonitorView fetalChart, FrameLayout layoutContent, LinearLayout layoutData, TextView tvBeatCount, TextView tvDate, TextView tvExplain, TextView tvFmCount, TextView tvHeartRate, TextView tvTime, TextView tvToco, TextView tvTocoZero) {
		super(_bindingComponent, _root, 0);
		this.btnOver = btnOver;
		this.btnRecordMove = btnRecordMove;
		this.btnStartRecord = btnStartRecord;
		this.fetalChart = fetalChart;
		this.layoutContent = layoutContent;
		this.layoutData = layoutData;
		this.tvBeatCount = tvBeatCount;
		this.tvDate = tvDate;
		this.tvExplain = tvExplain;
		this.tvFmCount = tvFmCount;
		this.tvHeartRate = tvHeartRate;
		this.tvTime = tvTime;
		this.tvToco = tvToco;
		this.tvTocoZero = tvTocoZero;
	}

}
