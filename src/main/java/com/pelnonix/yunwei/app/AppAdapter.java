/*
 * RecyclerView adapter base that keeps its items in one list; the list is null until data arrives
 * and counts as zero items while null. setData keeps the caller's list itself rather than a copy.
 * addData, addItem, removeItem and clearData then change that list in place, and each sends its
 * matching notify call.
 */
package com.pelnonix.yunwei.app;

import android.content.Context;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hjq.base.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 适配器: a list of items of type T
 */
public abstract class AppAdapter<T> extends BaseAdapter<BaseAdapter<?>.ViewHolder> {

    /** 列表数据 */
    private List<T> mDataSet;

    public AppAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return getCount();
    }

    public int getCount() {
        return mDataSet == null ? 0 : mDataSet.size();
    }

    /** 设置新的数据 */
    public void setData(@Nullable List<T> data) {
        mDataSet = data;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mDataSet;
    }

    /** 追加一些数据 */
    public void addData(@Nullable List<T> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        // Appending to an empty or absent list takes the new list as the data set instead.
        if (mDataSet == null || mDataSet.isEmpty()) {
            setData(data);
            return;
        }
        mDataSet.addAll(data);
        // The start position is the old size: 10 items after adding 3 gives positions 7 to 9.
        notifyItemRangeInserted(mDataSet.size() - data.size(), data.size());
    }

    /** 清空当前数据 */
    public void clearData() {
        if (mDataSet == null || mDataSet.isEmpty()) {
            return;
        }
        mDataSet.clear();
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        // Expects a set list and a position from 0 to getCount() - 1.
        return mDataSet.get(position);
    }

    /** 添加单条数据 */
    public void addItem(T item) {
        if (mDataSet == null) {
            mDataSet = new ArrayList<>();
        }
        mDataSet.add(item);
        notifyItemInserted(mDataSet.size() - 1);
    }

    /** 删除单条数据 */
    public void removeItem(int position) {
        mDataSet.remove(position);
        notifyItemRemoved(position);
    }

    public abstract class AppViewHolder extends ViewHolder {

        public AppViewHolder(@LayoutRes int id) {
            super(id);
        }
    }
}
