// Stand-in for the row provider interface of RongCloud IMKit (io.rong.imkit.widget.adapter), which no registry
// serves: draws the list rows of the items it takes.
package io.rong.imkit.widget.adapter;

import android.view.ViewGroup;

import java.util.List;

public interface IViewProvider<T> {

    /** True when this provider draws the item. */
    boolean isItemViewType(T item);

    ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    void bindViewHolder(ViewHolder holder, T t, int position, List<T> list, IViewProviderListener<T> listener);
}
