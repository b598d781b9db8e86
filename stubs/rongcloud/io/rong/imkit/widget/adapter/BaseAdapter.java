// Stand-in for the list adapter base of RongCloud IMKit (io.rong.imkit.widget.adapter), which no registry serves:
// a RecyclerView adapter over a list of items drawn by a ProviderManager, with header rows before the items,
// footer rows after them, and an optional empty view (a View or a layout) in place of an empty list.
package io.rong.imkit.widget.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class BaseAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    // Row types of the added views; provider rows use ProviderManager's types (-1 and up).
    private static final int TYPE_HEADER = -1000;
    private static final int TYPE_FOOTER = -2000;
    private static final int TYPE_EMPTY = -3000;

    protected final ProviderManager<T> mProviderManager;
    protected final IViewProviderListener<T> mListener;
    private final List<T> data = new ArrayList<>();
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    private View emptyView;
    private int emptyLayoutId;

    public BaseAdapter(ProviderManager<T> providerManager, IViewProviderListener<T> listener) {
        mProviderManager = providerManager;
        mListener = listener;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> items) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    /** The item at this index of the data (not the adapter position), or null. */
    public T getItem(int index) {
        return index >= 0 && index < data.size() ? data.get(index) : null;
    }

    public int getHeadersCount() {
        return headers.size();
    }

    public void addHeaderView(View view) {
        headers.add(view);
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        footers.add(view);
        notifyDataSetChanged();
    }

    /** Shown while the data is empty; null for none. */
    public void setEmptyView(View view) {
        emptyView = view;
        emptyLayoutId = 0;
        notifyDataSetChanged();
    }

    public void setEmptyView(int layoutId) {
        emptyView = null;
        emptyLayoutId = layoutId;
        notifyDataSetChanged();
    }

    private boolean showsEmpty() {
        return data.isEmpty() && (emptyView != null || emptyLayoutId != 0);
    }

    private int bodyCount() {
        return showsEmpty() ? 1 : data.size();
    }

    @Override
    public int getItemCount() {
        return headers.size() + bodyCount() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            return TYPE_HEADER - position;
        }
        int index = position - headers.size();
        if (index >= bodyCount()) {
            return TYPE_FOOTER - (index - bodyCount());
        }
        if (showsEmpty()) {
            return TYPE_EMPTY;
        }
        return mProviderManager.getViewType(data.get(index));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            View view = emptyView != null ? emptyView
                    : LayoutInflater.from(parent.getContext()).inflate(emptyLayoutId, parent, false);
            return wrap(parent, view);
        }
        if (viewType <= TYPE_FOOTER) {
            return wrap(parent, footers.get(TYPE_FOOTER - viewType));
        }
        if (viewType <= TYPE_HEADER) {
            return wrap(parent, headers.get(TYPE_HEADER - viewType));
        }
        return mProviderManager.getProvider(viewType).onCreateViewHolder(parent, viewType);
    }

    /** An added view in a full-width frame of its own, taken out of any earlier frame. */
    private static ViewHolder wrap(ViewGroup parent, View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        FrameLayout frame = new FrameLayout(parent.getContext());
        frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        frame.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(parent.getContext(), frame);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int index = position - headers.size();
        if (index < 0 || index >= data.size() || showsEmpty()) {
            return;
        }
        mProviderManager.getProvider(holder.getItemViewType())
                .bindViewHolder(holder, data.get(index), index, data, mListener);
    }
}
