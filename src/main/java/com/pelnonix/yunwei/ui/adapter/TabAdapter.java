/*
 * Shows string tab titles in a horizontal list whose layout manager gives each child an equal
 * slice of the width, with one selected position that starts at 0. A tap runs onItemClick, which
 * asks the OnTabListener, passing it the RecyclerView, and moves the selection only when the
 * listener returns true. setSelectedPosition then rebinds every tab, so onBindView restyles both
 * the old and the new selection.
 */
package com.pelnonix.yunwei.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseAdapter;
import com.pelnonix.yunwei.R;
import com.pelnonix.yunwei.app.AppAdapter;

/**
 * 标签栏: the tab titles side by side, sharing the width; the selected one is bold and underlined.
 * Java, so that callers may take the RecyclerView of onTabSelected as nullable or not.
 */
public final class TabAdapter extends AppAdapter<String> implements BaseAdapter.OnItemClickListener {

    private int mSelectedPosition = 0;
    private OnTabListener mListener;

    public TabAdapter(Context context) {
        super(context);
        setOnItemClickListener(this);
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public void setSelectedPosition(int position) {
        // Setting the current position again skips the full rebind.
        if (mSelectedPosition == position) {
            return;
        }
        mSelectedPosition = position;
        notifyDataSetChanged();
    }

    public void setOnTabListener(OnTabListener listener) {
        mListener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Any layout manager the caller set is replaced when the adapter is attached.
        recyclerView.setLayoutManager(new TabLayoutManager(getContext()));
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        if (mSelectedPosition == position) {
            return;
        }
        // Without a listener the selection never changes, and a listener returning false keeps the
        // old tab highlighted.
        if (mListener != null && mListener.onTabSelected(recyclerView, position)) {
            setSelectedPosition(position);
        }
    }

    @NonNull
    @Override
    public AppViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AppViewHolder {

        private final TextView mTitleView;
        private final View mLineView;

        ViewHolder() {
            super(R.layout.tab_item);
            // Both views are looked up once per holder rather than on every bind.
            mTitleView = itemView.findViewById(R.id.tv_tab_title);
            mLineView = itemView.findViewById(R.id.v_tab_line);
        }

        @Override
        public void onBindView(int position) {
            boolean selected = mSelectedPosition == position;
            mTitleView.setText(getItem(position));
            mTitleView.setTextColor(getColor(selected ? R.color._333333 : R.color._666666));
            mTitleView.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            // INVISIBLE rather than GONE, so the underline keeps its space and the tab's height
            // does not change as the selection moves.
            mLineView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /** A horizontal list whose items each get an equal share of its width. */
    private final class TabLayoutManager extends LinearLayoutManager {

        TabLayoutManager(Context context) {
            super(context, RecyclerView.HORIZONTAL, false);
        }

        @Override
        public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
            // RecyclerView calls checkLayoutParams each time a tab's view is fetched for layout,
            // so this resizes every tab. It is skipped before the first measure (width 0) or with
            // no items, which also keeps the division off zero.
            if (getItemCount() > 0 && getWidth() > 0) {
                // Integer share of the inner width: 1000 px with 20 px padding on each side and 3
                // tabs gives 960 / 3 = 320 px per tab.
                lp.width = (getWidth() - getPaddingLeft() - getPaddingRight()) / getItemCount();
            }
            // Returning true accepts the params just changed, so RecyclerView does not generate
            // new ones.
            return true;
        }
    }

    public interface OnTabListener {

        /** Returns whether the tab becomes the selected one. */
        boolean onTabSelected(RecyclerView recyclerView, int position);
    }
}
