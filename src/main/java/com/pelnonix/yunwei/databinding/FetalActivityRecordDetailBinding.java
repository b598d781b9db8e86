/*
 * Holds the nine views of the record replay layout as final fields, each set once by the
 * constructor: a PlayView, a SeekBar, the play switch image, a TitleLayout and five text views.
 */
package com.pelnonix.yunwei.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.pelnonix.lib_base.widgets.TitleLayout;
import com.pelnonix.yunwei.modules.fetalHeart.view.PlayView;

/**
 * Views of the record replay screen: the readings at the play position, the trace and the player controls.
 */
public abstract class FetalActivityRecordDetailBinding extends ViewDataBinding {

	@NonNull
	public final ImageView ivPlaySwitch;
	@NonNull
	public final PlayView playView;
	@NonNull
	public final SeekBar seekBar;
	@NonNull
	public final TitleLayout titleLayout;
	@NonNull
	public final TextView tvEndTime;
	@NonNull
	public final TextView tvHeartRate;
	@NonNull
	public final TextView tvPercent;
	@NonNull
	public final TextView tvTime;
	@NonNull
	public final TextView tvTotalTime;

	/**
	 * Arguments come in field order, and FetalActivityRecordDetailBindingImpl casts each one from
	 * its mapped slot. The 0 given to the super constructor means no observable field is watched,
	 * so no model change rebinds these views.
	 */
	public FetalActivityRecordDetailBinding(Object _bindingComponent, View _root, ImageView ivPlaySwitch, PlayView playView, SeekBar seekBar, TitleLayout titleLayout, TextView tvEndTime, TextView tvHeartRate, TextView tvPercent, TextView tvTime, TextView tvTotalTime) {
		super(_bindingComponent, _root, 0);
		this.ivPlaySwitch = ivPlaySwitch;
		this.playView = playView;
		this.seekBar = seekBar;
		this.titleLayout = titleLayout;
		this.tvEndTime = tvEndTime;
		this.tvHeartRate = tvHeartRate;
		this.tvPercent = tvPercent;
		this.tvTime = tvTime;
		this.tvTotalTime = tvTotalTime;
	}

}
