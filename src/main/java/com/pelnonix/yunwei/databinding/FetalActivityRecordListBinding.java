/*
 * Holds the record list screen's RecyclerView, SwipeRefreshLayout and TitleLayout as final fields
 * that the constructor sets once.
 */
package com.pelnonix.yunwei.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelnonix.lib_base.widgets.TitleLayout;

/**
 * Holds the record list, its pull-to-refresh container and the title.
 */
public abstract class FetalActivityRecordListBinding extends ViewDataBinding {

	@NonNull
	public final RecyclerView recyclerView;
	@NonNull
	public final SwipeRefreshLayout swipeRefresh;
	@NonNull
	public final TitleLayout titleLayout;

	public FetalActivityRecordListBinding(Object _bindingComponent, View _root, RecyclerView recyclerView, SwipeRefreshLayout swipeRefresh, TitleLayout titleLayout) {
		// 0 observable field slots means no model field is watched, so these views change only
		// through direct calls by code holding the binding.
		super(_bindingComponent, _root, 0);
		this.recyclerView = recyclerView;
		this.swipeRefresh = swipeRefresh;
		this.titleLayout = titleLayout;
	}

}
